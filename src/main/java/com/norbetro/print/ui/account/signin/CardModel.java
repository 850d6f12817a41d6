/*
 * Holds no data; each instance stands for one card slot in the grid.
 */
package com.norbetro.print.ui.account.signin;

public class CardModel {
}
