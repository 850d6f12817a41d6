/*
 * Lets a user publish an article under a topic passed in through the launching intent. The topic
 * fills the screen's title, hints and default cover, the user may pick and crop a new cover, and a
 * release button posts the form to the server. Cover selection runs as a chain of activity
 * results: SelectPhotoActivity returns to request code 10086, the first chosen picture goes to
 * UCrop, and the crop result is compressed into mImgPath. Releasing posts straight away with the
 * topic's own image, or, when mImgPath is set, first uploads the file and then posts the URL the
 * upload returned.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yalantis.ucrop.UCrop;
import com.norbetro.print.bean.article.TopicListResp;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.utils.api.ApiArticle;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.utils.api.ApiCommon;
import com.norbetro.print.utils.file.FileUtil;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class ArticleTopicReleaseActivity extends BaseActivity {


    @BindView(R.id.iv_cover)
    SimpleDraweeView ivCover;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_release)
    TextView btnRelease;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_back)
    ImageButton btnBack;

    /**
     * Topic this article is released under. It is read from the "data" extra in handleIntent and
     * used by onCreate and commit, so it must be set before either of them runs.
     */
    private TopicListResp.DataBean mData;
    /**
     * Local path of the compressed cover. It stays null until a crop has been compressed, and
     * whether it is empty decides if release uploads a file first.
     */
    private String mImgPath;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_topic_release);
        ButterKnife.bind(this);
        // Relies on handleIntent having already filled mData. The topic name serves as both screen
        // title and title hint, and the topic's image, joined onto the server base URL, is the
        // default cover.
        tvTitle.setText(mData.getTopicName());
        etTitle.setHint(mData.getTopicName());
        etContent.setHint(mData.getContent());
        ivCover.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + mData.getImage()));
    }


    @Override
    protected void handleIntent(Intent intent) {
        mData = (TopicListResp.DataBean) intent.getSerializableExtra("data");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Uri resultUri;
        switch (requestCode) {
            // Second step of the cover chain: UCrop reports the cropped file for a crop started
            // from the 10086 branch below.
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        // The preview and mImgPath change only when compression reports success,
                        // so a failed compression leaves the earlier cover path, or none, in
                        // place. The preview shows the cropped file, while the compressed copy is
                        // what gets uploaded.
                        ImageUtil.compressImage(resultUri.getPath(), new ImageUtil.OnSingleImageCompressedListener() {
                            @Override
                            public void onSuccess(File compressedImage) {
                                ivCover.setImageURI(resultUri);
                                ArticleTopicReleaseActivity.this.mImgPath = compressedImage.getPath();
                            }
                        });
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    Throwable cropError = UCrop.getError(data);
                    Log.e("crop", String.valueOf(cropError));
                    showMsg("裁剪失败");
                }
                break;
            // Result of selectPhoto. Only the first returned path is cropped, and any extra picks
            // are ignored.
            case 10086:
                if (resultCode == RESULT_OK) {
                    List<String> pathList = Matisse.obtainPathResult(data);
                    if (pathList != null && pathList.size() > 0) {
                        // Builds a crop target in the temp dir named from the current time, so a
                        // clock reading of 1234 ms gives <tempdir>1234.jpg.
                        String imgPath = FileUtil.getTempDir() + System.currentTimeMillis() + ".jpg";
                        Uri dest = Uri.fromFile(new File(imgPath));
                        Uri source = Uri.fromFile(new File(pathList.get(0)));
                        UCrop.Options options = new UCrop.Options();
                        // Locks the crop frame at 1.484:1, so a crop 1484 pixels wide is 1000
                        // pixels high.
                        options.withAspectRatio(1.484f, 1f);
                        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
                        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
                        UCrop.of(source, dest)
                                .withOptions(options)
                                .start(this);
                    }
                }
                break;
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_release,R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_add:
                selectPhoto();
                break;
            case R.id.btn_release:
                if (TextUtils.isEmpty(mImgPath)) {
                    // no new local cover picked, reuse the topic's server image
                    commit(mData.getImage());
                } else {
                    uploadImage();
                }
                break;
        }
    }

    private void selectPhoto() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        startActivityForResult(intent, 10086);
    }


    private void uploadImage() {
        // Checks title and content before uploading, so no file is sent for a form that commit
        // would reject. commit repeats the same checks for the path that skips the upload.
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            showMsg("请输入标题");
            return;
        } else if (TextUtils.isEmpty(etContent.getText().toString())) {
            showMsg("请输入内容");
            return;
        }
        showProgress();
        String url = ApiCommon.getUploadImgUrl();
        // Sends the compressed cover as the multipart field "image" under a fixed file name. On a
        // successful result, the server's data string becomes the image URL handed to commit.
        OkHttpUtils.post()
                .addFile("image","head.jpg",new File(mImgPath))
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("uploadImage", e.toString());
                        hideProgress();
                        showMsg("发布失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("uploadImage", response);
                        // Hides progress here, and commit shows it again, so the indicator
                        // disappears briefly between the two requests.
                        hideProgress();

                        CommonResponse resp = parseJson(response, CommonResponse.class);
                        if (resp != null && resp.isResult() && resp.getData() != null) {
                            String imgUrl = resp.getData();
                            commit(imgUrl);
                        }else{
                            showMsg("发布失败");
                        }

                    }
                });
    }

    private void commit(String imgUrl) {
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showMsg("请输入标题");
            return;
        } else if (TextUtils.isEmpty(content)) {
            showMsg("请输入内容");
            return;
        }

        showProgress();
        String url = ApiArticle.getReleaseUrl();
        // The image parameter is either the topic's own image path or the URL returned by the
        // upload. The author comes from the logged-in user in YDApplication, while from and
        // authorapp are fixed values. The request is tagged with this activity.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addParams("topicid", String.valueOf(mData.getId()))
                .addParams("articlename", title)
                .addParams("content", content)
                .addParams("from", "1")
                .addParams("image", imgUrl)
                .addParams("author", YDApplication.getUser_2().getUserId())
                .addParams("authorapp", "0")
                .tag(this);

        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showMsg("发布失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        CommonResponse resp = parseJson(response, CommonResponse.class);

                        if (resp != null && resp.isResult()) {
                            showMsg("发布成功");
                            // Returns the launching intent unchanged with RESULT_OK, so the caller
                            // learns that the release succeeded before the screen closes.
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else {
                            showMsg("发布失败");
                        }
                    }
                });
    }

}
