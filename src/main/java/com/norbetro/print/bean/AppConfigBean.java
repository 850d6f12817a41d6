/*
 * Stores the app's one-time UI flags, a few timestamps and a last selected type in the private
 * SharedPreferences file "appConfig". Every getter except getHomeIconVersion rereads its key on
 * each call, with a default, copies the value into the matching field and returns it, so the
 * fields are only last-seen copies and the preference file holds the real values. Every setter
 * writes its key through one shared editor, calls commit right away and also updates the field.
 * Both constructors open the same file by name, so instances made either way share the stored
 * values.
 */
package com.norbetro.print.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.norbetro.print.yinduoduo.YDApplication;

public class AppConfigBean {


    private Context context;

    /**
     * The only value cached across calls: null means not loaded yet, and once it is loaded later
     * reads never go back to the preference file, so a value committed by another instance is not
     * seen here.
     */
    private String homeIconVersion;//主页icon版本号

    private boolean isShowQQLeader;//是否显示群号

    private boolean isShowWXLeader;//是否显示微信群号

    private boolean isShowZodiacMask;//是否显示生肖对话

    private boolean isShowSharpenToast;//是否显示图标锐化的提示toast

    private boolean isShowPendingPrintMask;//是否显示待打印文件进入与返回的蒙版

    private boolean isShowNoticeDialog;//是否弹出首页公告弹窗

    private boolean isFirstUpdate;

    private boolean isShowLetterAnimation;//是否显示发送邮件里面的盖章动画

    private boolean isShowLetterMask;//是否显示发送邮件的注意事项弹窗

    private boolean isShowMapTop;//是否显示HomeFragment 九宫格世界地图蒙版

    /**
     * Persisted under the key "firstIn", not under its own name; changing that key would make
     * every existing install read the default true again.
     */
    private boolean isShowHomeMask;//是否显示 第一次进入 主页蒙版的遮罩

    private long lastRemindTime;//记录上次弹出实名认知的提示dialog的时间

    private boolean isShowResumeNavigation;//是否显示   第一次显示   简历引导蒙版

    /**
     * The initializer 0 matches the getter's default, so the field and the store agree before
     * anything is written.
     */
    private int lastSelectType =0;


    private boolean isShowAttention;//是否显示   第一次显示   关注领取图章的弹窗

    private boolean isShowAttentionSuccess;//是否显示   第一次显示   关注领取图章成功的弹窗

    private long realNameDialogShowTime;//实名提示dialog 显示时间

    /**
     * One editor serves every setter; since each setter commits at once, nothing is batched and
     * every call does its own disk write.
     */
    private SharedPreferences.Editor  editor;
    private SharedPreferences  preferences;

    /**
     * Depends on YDApplication.getInstance() returning a usable context when the instance is made.
     */
    public AppConfigBean() {
        preferences = YDApplication.getInstance().getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public AppConfigBean(Context context){
            this.context = context;

            preferences = context.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
            editor = preferences.edit();
    }

    /**
     * Example: with nothing stored, the first call loads and caches "0"; a later
     * setHomeIconVersion("3") updates both the store and the cache, so the next call returns "3"
     * without touching the preferences.
     */
    public String getHomeIconVersion() {
        if (homeIconVersion == null) {
            homeIconVersion = preferences.getString("homeIconVersion", "0");
        }
        return homeIconVersion;
    }

    /**
     * commit() writes to disk synchronously on the calling thread before returning, and only then
     * is the field copy updated.
     */
    public void setHomeIconVersion(String homeIconVersion){
        editor.putString("homeIconVersion", homeIconVersion);
        editor.commit();
        this.homeIconVersion = homeIconVersion;
    }

    /**
     * Defaults to true, so the QQ group hint keeps showing until setShowQQLeader(false) has been
     * committed; most flags below follow this pattern.
     */
    public boolean isShowQQLeader(){
        isShowQQLeader = preferences.getBoolean("isShowQQLeader", true);
        return isShowQQLeader;
    }

    public void setShowQQLeader(boolean isShowQQLeader){
        editor.putBoolean("isShowQQLeader", isShowQQLeader);
        editor.commit();
        this.isShowQQLeader = isShowQQLeader;
    }

    public boolean isShowWXLeader(){
        isShowWXLeader = preferences.getBoolean("isShowWXLeader",true);
        return isShowWXLeader;
    }

    public void setShowWXLeader(boolean isShowWXLeader){
        editor.putBoolean("isShowWXLeader", isShowWXLeader);
        editor.commit();
        this.isShowWXLeader = isShowWXLeader;
    }

    public boolean isShowZodiacMask() {
        isShowZodiacMask = preferences.getBoolean("isShowZodiacMask", true);
        return isShowZodiacMask;
    }

    public void setShowZodiacMask(boolean isShowZodiacMask) {
        editor.putBoolean("isShowZodiacMask", isShowZodiacMask);
        editor.commit();
        this.isShowZodiacMask = isShowZodiacMask;
    }

    public boolean isShowPendingPrintMask() {
        this.isShowPendingPrintMask = preferences.getBoolean("isShowPendingPrintMask", true);
        return this.isShowPendingPrintMask;
    }

    /**
     * Assigns the field before writing; the outcome is the same as in the setters that assign
     * after commit.
     */
    public void setShowPendingPrintMask(boolean showPendingPrintMask) {
        this.isShowPendingPrintMask = showPendingPrintMask;
        editor.putBoolean("isShowPendingPrintMask", this.isShowPendingPrintMask);
        editor.commit();
    }

    public boolean isShowNoticeDialog() {
        isShowNoticeDialog = preferences.getBoolean("isShowNoticeDialog", true);
        return isShowNoticeDialog;
    }

    public void setShowNoticeDialog(boolean showNoticeDialog) {
        isShowNoticeDialog = showNoticeDialog;
        editor.putBoolean("isShowNoticeDialog", this.isShowNoticeDialog);
        editor.commit();
    }

    public boolean isFirstUpdate(){
        isFirstUpdate = preferences.getBoolean("isFirstUpdate",true);
        return isFirstUpdate;
    }

    public void setFirstUpdate(boolean isFirstUpdate){
        this.isFirstUpdate = isFirstUpdate;
        editor.putBoolean("isFirstUpdate", this.isFirstUpdate);
        editor.commit();
    }

    public boolean isShowLetterAnimation(){
        isShowLetterAnimation = preferences.getBoolean("isShowLetterAnimation",true);
        return isShowLetterAnimation;
    }

    public void setShowLetterAnimation(boolean isShowLetterAnimation){
        this.isShowLetterAnimation = isShowLetterAnimation;
        editor.putBoolean("isShowLetterAnimation", isShowLetterAnimation);
        editor.commit();
    }

    public boolean isShowLetterMask() {
        isShowLetterMask = preferences.getBoolean("isShowLetterMask", true);
        return isShowLetterMask;
    }

    public void setShowLetterMask(boolean isShowLetterMask) {
        this.isShowLetterMask = isShowLetterMask;
        editor.putBoolean("isShowLetterMask", isShowLetterMask);
        editor.commit();
    }

    public boolean isShowAttention(){
        isShowAttention = preferences.getBoolean("isShowAttention", true);
        return isShowAttention;
    }

    public void setShowAttention(boolean isShowAttention) {
        this.isShowAttention = isShowAttention;
        editor.putBoolean("isShowAttention", isShowAttention);
        editor.commit();
    }

    public boolean isShowAttentionSuccess() {
        isShowAttentionSuccess = preferences.getBoolean("isShowAttentionSuccess", true);
        return isShowAttentionSuccess;
    }

    public void setShowAttentionSuccess(boolean isShowAttentionSuccess) {
        this.isShowAttentionSuccess = isShowAttentionSuccess;
        editor.putBoolean("isShowAttentionSuccess", isShowAttentionSuccess);
        editor.commit();
    }

    public boolean isShowMapTop() {
        isShowMapTop = preferences.getBoolean("isShowMapTop", true);
        return isShowMapTop;
    }

    public void setShowMapTop(boolean isShowMapTop) {
        this.isShowMapTop = isShowMapTop;
        editor.putBoolean("isShowMapTop", isShowMapTop);
        editor.commit();
    }

    public boolean isShowHomeMask() {
        isShowHomeMask = preferences.getBoolean("firstIn", true);
        return isShowHomeMask;
    }

    public void setShowHomeMask(boolean showHomeMask) {
        isShowHomeMask = showHomeMask;
        editor.putBoolean("firstIn", showHomeMask);
        editor.commit();
    }

    /**
     * Like getRealNameDialogShowTime, returns 0 until a value has been stored; the unit is
     * whatever the caller passed to the setter.
     */
    public long getLastRemindTime() {
        lastRemindTime = preferences.getLong("lastRemindTime", 0);
        return lastRemindTime;
    }

    public void setLastRemindTime(long lastRemindTime) {
        this.lastRemindTime = lastRemindTime;
        editor.putLong("lastRemindTime", lastRemindTime);
        editor.commit();
    }

    public boolean isShowResumeNavigation() {
        // Defaults to false, unlike most flags here, so this guide stays hidden until something
        // stores true; isShowSharpenToast works the same way.
        isShowResumeNavigation = preferences.getBoolean("isShowResumeNavigation", false);
        return isShowResumeNavigation;
    }

    public void setShowResumeNavigation(boolean showResumeNavigation) {
        isShowResumeNavigation = showResumeNavigation;
        editor.putBoolean("isShowResumeNavigation", showResumeNavigation);
        editor.commit();
    }

    /**
     * Returns 0 when no type has been stored yet.
     */
    public int getLastSelectType() {
        lastSelectType=preferences.getInt("lastSelectType", 0);
        return lastSelectType;
    }

    public void setLastSelectType(int lastSelectType) {
        this.lastSelectType = lastSelectType;
        editor.putInt("lastSelectType",lastSelectType);
        editor.commit();
    }

    public long getRealNameDialogShowTime() {
        realNameDialogShowTime=preferences.getLong("realNameDialogShowTime", 0);
        return realNameDialogShowTime;
    }

    public void setRealNameDialogShowTime(long realNameDialogShowTime) {
        this.realNameDialogShowTime = realNameDialogShowTime;
        editor.putLong("realNameDialogShowTime",realNameDialogShowTime);
        editor.commit();
    }

    public boolean isShowSharpenToast() {
        isShowSharpenToast = preferences.getBoolean("isShowSharpenToast", false);
        return isShowSharpenToast;
    }

    public void setShowSharpenToast(boolean showSharpenToast) {
        isShowSharpenToast = showSharpenToast;
        editor.putBoolean("isShowSharpenToast", isShowSharpenToast);
        editor.commit();
    }
}
