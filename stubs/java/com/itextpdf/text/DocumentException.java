// Stand-in for iText 5 (AGPL; not used): only the members this app calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class DocumentException extends Exception {

    public DocumentException(Exception cause) {
        super(cause);
    }
}
