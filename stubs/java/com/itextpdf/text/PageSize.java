// Stand-in for iText 5 (AGPL; not used): only the members this app calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class PageSize {
    public static final Rectangle A4 = new Rectangle(com.lowagie.text.PageSize.A4);
}
