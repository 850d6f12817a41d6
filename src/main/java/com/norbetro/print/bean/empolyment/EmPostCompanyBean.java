package com.norbetro.print.bean.empolyment;

/**
 * Event posted on EventBus when the user's company subscriptions changed, so the followed list reloads.
 */
public class EmPostCompanyBean {

    private boolean changed;

    public EmPostCompanyBean(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
