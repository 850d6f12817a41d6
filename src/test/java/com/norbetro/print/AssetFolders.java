package com.norbetro.print;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * The host's part: Robolectric lists every file below an asset folder ("stamp_04/04_01.png") where Android lists
 * the folder's own entries ("stamp_04"), which the emoji panel reads as its groups.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class AssetFolders extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String name : all) {
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
