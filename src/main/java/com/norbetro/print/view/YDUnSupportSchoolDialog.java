package com.norbetro.print.view;

/**
 * Tells the user that the chosen school has no timetable set-up yet (no school systems on record).
 */
public class YDUnSupportSchoolDialog extends YDAttentionSuccessDialog {

    public YDUnSupportSchoolDialog() {
        // Required empty public constructor
    }

    @Override
    protected String getTitle() {
        return "暂不支持该学校";
    }

    @Override
    protected String getContent() {
        return "你的学校暂未开通课程表功能，敬请期待";
    }
}
