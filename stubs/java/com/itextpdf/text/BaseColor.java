// Stand-in for iText 5 (AGPL; not used): only the members this app calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

import java.awt.Color;

public class BaseColor {
    public static final BaseColor BLACK = new BaseColor(0, 0, 0);

    final Color color;

    public BaseColor(int red, int green, int blue) {
        this.color = new Color(red, green, blue);
    }
}
