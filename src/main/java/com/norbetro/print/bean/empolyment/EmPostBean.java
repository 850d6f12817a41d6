package com.norbetro.print.bean.empolyment;

/**
 * Event posted on EventBus when the user's job subscriptions (or wallet) changed, so open lists reload.
 */
public class EmPostBean {

    private boolean changed;

    public EmPostBean(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
