/*
 * An EditText that shows a right-hand clear icon while it holds text and empties itself when that
 * icon's area is tapped. The setCompoundDrawables override caches the left and right drawables, so
 * hiding the icon by passing null never loses it, and later calls can show it again. A TextWatcher
 * and a focus listener both re-run the show-or-hide rule. The static isDrawableVisable flag, set
 * on each focus change, gates the tap check in onTouchEvent.
 */
package com.norbetro.print.view.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 带删除按钮的输入框
 */

public class WithDelEditText extends AppCompatEditText {
    //已经输入的字符数量
    private int beforeLen = 0;
    private int afterLen = 0;
    //drawableRight的边界
    private Rect rBounds;
    private Drawable mRightDrawable;
    private Drawable mLeftDrawable;
    private Drawable mDetachedRightDrawable;
    private Handler uiHandler;
    /**
     * Static, so it is shared by every instance: the last focus change of any WithDelEditText
     * decides whether taps on any of them are checked against the icon area.
     */
    public static boolean isDrawableVisable = false;
    private OnTouchListener onTouchListener;

    private OnTextChanged onTextChanged;

    public WithDelEditText(Context context) {
        super(context);
        initDWEditText();
    }

    public WithDelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDWEditText();
    }

    public WithDelEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDWEditText();
    }

    public void setOnTextChanged(OnTextChanged onTextChanged) {
        this.onTextChanged = onTextChanged;
    }

    /**
     * Runs from every constructor; the first setEditTextVisible call applies the icon rule to the
     * initial text before any listener exists.
     */
    private void initDWEditText() {
        setEditTextVisible();
        /**
         * 记录当前输入的字符数
         */
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The caller is notified before the icon state is recomputed, on every text
                // change, including the clear done in onTouchEvent.
                if (WithDelEditText.this.onTextChanged != null) {
                    WithDelEditText.this.onTextChanged.textChanging();
                }
                setEditTextVisible();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //note:在这里记录已经输入的字符数
                beforeLen = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon shows only when the field is focused and non-empty, so losing focus
                // hides it even when text is present.
                if (hasFocus && getText().toString().length() != 0) {
                    //显示清除图标
                    setCompoundDrawables(mLeftDrawable, null, mRightDrawable, null);
                } else {
                    setCompoundDrawables(mLeftDrawable, null, null, null);
                }
                if (uiHandler != null) {
                    Message msg = new Message();
                    msg.what = 100;
                    uiHandler.sendMessage(msg);
                }
                isDrawableVisable = hasFocus;
            }
        });
    }

    /**
     * Same rule as the focus listener, so a caller can apply it without a real focus event.
     */
    public void onFocusChange(boolean hasFocus) {
        if (hasFocus && getText().toString().length() != 0) {
            //显示清除图标
            setCompoundDrawables(mLeftDrawable, null, mRightDrawable, null);
        } else {
            setCompoundDrawables(mLeftDrawable, null, null, null);
        }
        if (uiHandler != null) {
            Message msg = new Message();
            msg.what = 100;
            uiHandler.sendMessage(msg);
        }
        isDrawableVisable = hasFocus;
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables
     * 为EditText绘制上去
     */
    private void setEditTextVisible() {
        if (getText().toString().length() != 0) {
            //显示清除图标
            setCompoundDrawables(mLeftDrawable, null, mRightDrawable, null);
        } else {
            setCompoundDrawables(mLeftDrawable, null, null, null);
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Only non-null arguments update the caches, so a call that hides the right icon with null
        // still keeps it for the next show.
        if (right != null) {
            mRightDrawable = right;
        }
        if (left != null) {
            mLeftDrawable = left;
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, the right icon is null; it is restored when the view is attached again.
        mDetachedRightDrawable = mRightDrawable;
        mRightDrawable = null;
        rBounds = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores only if nothing set a new right icon while the view was detached.
        if (mRightDrawable == null) {
            mRightDrawable = mDetachedRightDrawable;
        }
    }

    /**
     * 点击清除图标的响应区域时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDrawableVisable) {
            if (null != mRightDrawable) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap zone spans twice the icon width from the right edge: on a 600 px
                    // wide view with a 48 px icon, an ACTION_UP at x above 504 clears the text.
                    rBounds = mRightDrawable.getBounds();
                    final int x = (int) event.getX();
                    //只需要计算右方向即可
                    if (x > (getWidth() - 2 * rBounds.width())) {
                        if (mRightDrawable.isVisible()) {
                            // Clearing fires the TextWatcher, which hides the icon; the event then
                            // becomes a cancel, so the base view does not handle it as an ordinary
                            // tap.
                            setText("");
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                }
            }
        }
        // Runs for every touch event, whether or not the icon area was hit.
        if (onTouchListener != null) {
            onTouchListener.onTouch();
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public interface OnTouchListener {
        void onTouch();
    }

    public interface OnTextChanged {
        void textChanging();
    }
}
