// Stand-in for iText 5 (AGPL; not used): only the members this app calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

/**
 * A page or box size in points.
 */
public class Rectangle extends com.lowagie.text.Rectangle {

    Rectangle(com.lowagie.text.Rectangle rectangle) {
        super(rectangle);
    }
}
