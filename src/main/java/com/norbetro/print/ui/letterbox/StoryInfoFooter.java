package com.norbetro.print.ui.letterbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Footer under a story: pulling past it closes the story and goes back to the list
 * (StoryInfoActivity's load-more does that), so it says so instead of "load more".
 */
public class StoryInfoFooter extends TextView implements RefreshFooter {

    public StoryInfoFooter(Context context) {
        this(context, null);
    }

    public StoryInfoFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
        setText("上拉返回列表");
    }
}
