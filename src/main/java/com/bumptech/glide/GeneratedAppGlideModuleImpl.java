package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norbetro.print.glide.YDAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of Glide's annotation-processor output (YDAppGlideModule carries no
 * @GlideModule, so nothing is generated). Glide finds this class by name at start-up; it hands
 * the app module's settings on and makes Glide build GlideRequests as request managers, which
 * GlideApp.with relies on.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final YDAppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new YDAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
