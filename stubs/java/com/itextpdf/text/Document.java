// Stand-in for iText 5 (AGPL; not used): only the members this app calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

/**
 * An A4 document with 36 pt margins; open, newPage and close come from OpenPDF's Document.
 */
public class Document extends com.lowagie.text.Document {

    public Document() {
        super();
    }

    public boolean add(Element element) throws DocumentException {
        try {
            return super.add(((Image) element).image);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    @Override
    public Rectangle getPageSize() {
        return new Rectangle(super.getPageSize());
    }
}
