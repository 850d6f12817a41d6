/*
 * Persists strings, an animation flag and a long timestamp in the private SharedPreferences file
 * "articleCache", obtained from the application instance so any caller can construct one without a
 * Context.
 */
package com.norbetro.print.bean.article;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbetro.print.yinduoduo.YDApplication;

public class ArticleCache {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private boolean isShowAnimation;
    private long divinationTime;

    public ArticleCache() {
        if (preferences == null) {
            preferences = YDApplication.getInstance().getSharedPreferences("articleCache", Context.MODE_PRIVATE);
        }
        // One editor is created per instance and reused by every setter; each setter flushes it
        // right away, so no pending edits carry over between calls.
        editor = preferences.edit();
    }

    public void writeInCache(String key, String value) {
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, while the two setters
        // below use commit, which writes synchronously.
        editor.apply();
    }

    public String getFromCache(String key) {
        return preferences.getString(key, "");
    }

    public boolean isShowAnimation() {
        isShowAnimation = preferences.getBoolean("isShowAnimation", false);
        return isShowAnimation;
    }

    public void setShowAnimation(boolean showAnimation) {
        isShowAnimation = showAnimation;
        editor.putBoolean("isShowAnimation", isShowAnimation);
        editor.commit();
    }

    public long getDivinationTime() {
        divinationTime = preferences.getLong("divinationTime", 0);
        return divinationTime;
    }

    public void setDivinationTime(long divinationTime) {
        this.divinationTime = divinationTime;
        editor.putLong("divinationTime", this.divinationTime);
        editor.commit();
    }
}
