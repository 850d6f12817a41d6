/*
 * Empty AppGlideModule subclass that adds no components or options of its own.
 */
package com.norbetro.print.glide;

import com.bumptech.glide.module.AppGlideModule;

public class YDAppGlideModule extends AppGlideModule {

}
