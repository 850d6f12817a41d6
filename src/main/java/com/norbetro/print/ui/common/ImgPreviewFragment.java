/*
 * One page of an image pager, built without a layout file. newInstance stores the file path in the
 * arguments; onCreateView makes a full-size ImageView scaled with FIT_CENTER and has Glide load
 * that file into it.
 */
package com.norbetro.print.ui.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * One page of an image pager: shows the local image at the given path, fitted to the page.
 */
public class ImgPreviewFragment extends Fragment {

    private static final String URL = "url";

    /**
     * The framework re-creates fragments through this no-argument constructor, which is why the
     * path travels in the arguments rather than a constructor parameter.
     */
    public ImgPreviewFragment() {
    }

    public static ImgPreviewFragment newInstance(String url) {
        ImgPreviewFragment fragment = new ImgPreviewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Missing arguments or a missing path give an empty ImageView instead of failing.
        String url = getArguments() == null ? null : getArguments().getString(URL);
        if (url != null) {
            // The string is read as a local file path, not a web address; Glide.with(this) ties
            // the load to this fragment's lifecycle.
            Glide.with(this).load(new File(url)).into(imageView);
        }
        return imageView;
    }
}
