// Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** Marks a View shown above the content while it is pulled down or refreshing; implementers must be Views. */
public interface RefreshHeader {
}
