/*
 * A password field whose right-hand icon switches the text between masked and visible when tapped.
 * Like the clear-icon field, it caches the left and right drawables in its setCompoundDrawables
 * override. After each text change it shows the right icon if the text is non-empty, and on focus
 * only if the field is both focused and non-empty. A tap on the icon area reads the current input
 * type, picks the matching eye icon, installs it and changes the input type, which keeps icon and
 * masking in step.
 */
package com.norbetro.print.view.base;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norbetro.print.yinduoduo.R;

/**
 * 带密码显示切换按钮的输入框
 */

public class WithDelPwdEditText extends AppCompatEditText {
    //已经输入的字符数量
    private int beforeLen = 0;
    private int afterLen = 0;
    //drawableRight的边界
    private Rect rBounds;
    private Drawable mRightDrawable;
    private Drawable mLeftDrawable;
    private Handler uiHandler;
    /**
     * Static and shared by every instance; the last focus change of any field decides whether taps
     * are checked against the icon area.
     */
    public static boolean isDrawableVisable = false;
    /**
     * Static and shared by every instance, but each toggle tap first sets it from this field's own
     * input type, so another field or a recreated view cannot leave it out of step.
     */
    public static boolean isChecked = false;
    private OnTouchListener onTouchListener;

    private OnTextChanged onTextChanged;

    public WithDelPwdEditText(Context context) {
        super(context);
        initDWEditText();
    }

    public WithDelPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDWEditText();
    }

    public WithDelPwdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDWEditText();
    }

    public void setOnTextChanged(OnTextChanged onTextChanged) {
        this.onTextChanged = onTextChanged;
    }

    /**
     * Called by every constructor, so the icon rule is applied to the initial text before the
     * listeners are added.
     */
    private void initDWEditText() {
        setEditTextVisible();
        /**
         * 记录当前输入的字符数
         */
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (WithDelPwdEditText.this.onTextChanged != null) {
                    WithDelPwdEditText.this.onTextChanged.textChanging();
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
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables
     * 为EditText绘制上去
     */
    private void setEditTextVisible() {
        // The right icon shown here is whichever eye icon the last toggle cached, so the toggle
        // state survives the icon being hidden and shown again.
        if (getText().toString().length() != 0) {
            //显示清除图标
            setCompoundDrawables(mLeftDrawable, null, mRightDrawable, null);
        } else {
            setCompoundDrawables(mLeftDrawable, null, null, null);
        }
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Only non-null arguments replace the caches; passing null to hide the icon keeps the
        // current eye icon for later.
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
        // Nothing puts the icon back on attach, so the toggle in onTouchEvent is skipped until a
        // non-null right drawable is passed to setCompoundDrawables again.
        this.mRightDrawable = null;
        this.rBounds = null;
    }

    /**
     * 点击右侧图标的响应区域时切换密码的显示与隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isDrawableVisable)
            if (null != mRightDrawable) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same zone as the clear field: with a 40 px icon on a 500 px wide view, an
                    // ACTION_UP at x above 420 toggles.
                    rBounds = mRightDrawable.getBounds();
                    final int x = (int) event.getX();
                    //只需要计算右方向即可
                    if (x > (getWidth() - 2 * rBounds.width())) {
                        if (mRightDrawable.isVisible()) {
                            // The flag is taken from this field's current input type and flipped
                            // first, so it holds the state this tap leads to.
                            isChecked = (getInputType() & InputType.TYPE_MASK_VARIATION)
                                    != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                            // If the text is about to become visible, the show-password icon is
                            // loaded; otherwise the closed one.
                            if (isChecked) {
                                mRightDrawable = getResources().getDrawable(R.drawable.ic_show_pwd);
                            } else {
                                mRightDrawable = getResources().getDrawable(R.drawable.ic_close_pwd);
                            }
                            // Bounds must be set here because setCompoundDrawables draws a
                            // drawable at its own bounds, and a freshly loaded drawable has empty
                            // ones.
                            mRightDrawable.setBounds(0, 0, mRightDrawable.getIntrinsicWidth(), mRightDrawable.getIntrinsicHeight());
                            setCompoundDrawables(mLeftDrawable, null, mRightDrawable, null);
                            // The value set here fixes the variation bits that the next tap reads
                            // back through getInputType, so these two literals and the comparison
                            // above must stay consistent.
                            setInputType(isChecked ? 0x91 : 0x81);
                        }
                    }
                }
            }
        // Runs for every touch event, whether or not the toggle fired.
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
