// Stand-in for iText 5 (AGPL; not used): only the members this app calls, handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

import java.io.IOException;

/**
 * An image from a file, to be scaled, placed and added to a Document.
 */
public class Image implements Element {
    final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    public static Image getInstance(String filename) throws DocumentException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(filename));
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public float getWidth() {
        return image.getWidth();
    }

    public float getScaledWidth() {
        return image.getScaledWidth();
    }

    public float getScaledHeight() {
        return image.getScaledHeight();
    }

    public void scalePercent(float percent) {
        image.scalePercent(percent);
    }

    public void scaleToFit(float fitWidth, float fitHeight) {
        image.scaleToFit(fitWidth, fitHeight);
    }

    public void setAbsolutePosition(float absoluteX, float absoluteY) {
        image.setAbsolutePosition(absoluteX, absoluteY);
    }

    public void setAlignment(int alignment) {
        image.setAlignment(alignment);
    }

    public void setBorderColor(BaseColor borderColor) {
        image.setBorderColor(borderColor.color);
    }
}
