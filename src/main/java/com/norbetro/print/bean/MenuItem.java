package com.norbetro.print.bean;

/**
 * One row of YDMenu: an icon resource and its text.
 */
public class MenuItem {

    private int menuIcon;
    private String menuText;

    public MenuItem(int menuIcon, String menuText) {
        this.menuIcon = menuIcon;
        this.menuText = menuText;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getMenuText() {
        return menuText;
    }
}
