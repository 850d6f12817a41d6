/*
 * Declares one constant, _all, set to zero.
 */
package com.norbetro.print.yinduoduo;

public class  BR {
    public static final int _all = 0;
}
