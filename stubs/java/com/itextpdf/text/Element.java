// Stand-in for iText 5 (AGPL; not used): only the members this app calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

/**
 * Something that can be added to a Document.
 */
public interface Element {
    int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;
}
