/*
 * Returns the application object as a Context, which outlives every activity.
 */
package com.norbetro.print.utils;

import android.content.Context;

import com.norbetro.print.yinduoduo.YDApplication;

/**
 * 提供全局的 Application Context
 */
public class ContextHolder {
    public static Context getContext() {
        return YDApplication.getInstance();
    }
}
