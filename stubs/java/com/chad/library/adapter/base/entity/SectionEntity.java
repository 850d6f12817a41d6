// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served on Maven Central): only the members this app calls.
package com.chad.library.adapter.base.entity;

/** Either a section header (isHeader, header) or a content item (t). */
public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
