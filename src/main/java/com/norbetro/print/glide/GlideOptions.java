package com.norbetro.print.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type (what Glide's annotation processor would generate for an
 * AppGlideModule without extensions). GlideRequests keeps its default options in this type.
 */
public final class GlideOptions extends RequestOptions {
}
