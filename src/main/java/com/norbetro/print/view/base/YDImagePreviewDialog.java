/*
 * A full-screen dialog fragment that loads one image with Glide, shows a spinner until the load
 * ends and closes when the image is tapped. setImagePath must be called before the dialog is
 * shown, because onCreateView binds the views and starts the load from imgPath right away.
 */
package com.norbetro.print.view.base;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.SpinKitView;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class YDImagePreviewDialog extends DialogFragment {
    @BindView(R.id.imgAvatar)
    ImageView imgAvatar;
    @BindView(R.id.progress)
    SpinKitView progress;

    private String imgPath;
    private List<String> imgPathList;
    private int currentIndex = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme_Black_NoTitleBar makes the dialog fill the screen on a black background with no
        // title.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested before any content is added, as window features must be.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_image_preview, container);
        ButterKnife.bind(this, view);
        showImage();
        return view;
    }

    public YDImagePreviewDialog setImagePath(String path) {
        imgPath = path;
        // The list is rebuilt on each call, so it holds only the latest path.
        imgPathList = new ArrayList<>();
        imgPathList.add(path);
        return this;
    }

    private void showImage() {
        GlideApp.with(this)
                .load(Uri.parse(imgPath))
                .thumbnail(0.1f)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the spinner is hidden and the error icon is kept inside the
                        // view at no more than its own size.
                        progress.setVisibility(View.GONE);
                        imgAvatar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // Returning false lets Glide go on to put the error drawable into
                        // imgAvatar.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        // False again, so Glide still sets the loaded drawable into the view.
                        return false;
                    }
                })
                .placeholder(R.drawable.drawable_black)
                .error(R.drawable.ic_load_image_failed)
                .into(imgAvatar);
    }

    public void show(FragmentManager manager) {
        show(manager, "YDConfirmDialog");
    }

    @OnClick(R.id.imgAvatar)
    public void onClick() {
        // Any exception from dismiss, such as one thrown after the host has saved its state, is
        // only printed, so the tap cannot crash the app.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
