package com.norbetro.print.ui.account.signin.model;

import java.io.Serializable;

/**
 * Card images of the sign-in page, relative to the .NET host.
 */
public class YdSignConfig implements Serializable {

    private String checkImageUrl;
    private String unCheckImageUrl;

    public String getCheckImageUrl() {
        return checkImageUrl;
    }

    public String getUnCheckImageUrl() {
        return unCheckImageUrl;
    }
}
