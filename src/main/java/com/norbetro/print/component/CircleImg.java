/*
 * Draws the view's drawable as a disc. onDraw turns the drawable into a bitmap and maps it through
 * a scale-and-translate matrix into a BitmapShader, so it centre-crops into the largest circle
 * that fits inside the padding; it can then stroke a ring inside that circle. The two setters
 * change the ring's colour and width and ask for a redraw. The paints and the matrix are reused on
 * every draw.
 */
package com.norbetro.print.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Round image (avatars): the drawable is centre-cropped into a circle, with an optional ring
 * around it.
 */
public class CircleImg extends AppCompatImageView {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private int mBorderColor = Color.WHITE;
    /**
     * Zero means no ring. The image circle shrinks by this width so the ring does not cover the
     * picture.
     */
    private int mBorderWidth = 0;

    public CircleImg(Context context) {
        super(context);
    }

    public CircleImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // There is nothing to draw without a drawable or with no room inside the padding. This
        // check also keeps toBitmap from creating a zero-sized bitmap.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The circle fits the shorter side: a 200 by 100 content area gives radius 50, centred at
        // 100,50 plus the padding.
        float radius = Math.min(width, height) / 2f;

        // Centre crop: scale so the shorter side fills the circle, then centre.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        // For a 100 by 50 bitmap and radius 50, scale is max(1, 2) = 2, so the bitmap becomes 200
        // by 100. The translate then puts its centre on cx,cy, which crops the sides.
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);

        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so a radius of radius minus half the width puts the
            // ring's outer edge on the circle and its inner edge on the image's edge.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        // A drawable backed by a bitmap is used as it is.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables are rendered at their intrinsic size, or at the content size when they
        // report none, as a plain colour does.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(c);
        return bitmap;
    }
}
