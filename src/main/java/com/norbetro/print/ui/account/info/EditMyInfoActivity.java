/*
 * Lets the signed-in user view and edit their profile. onCreate binds the views and requests the
 * profile, and the response fills both the widgets and the m-prefixed id fields that saveUserInfo
 * later sends as query parameters. Picker screens and dialogs update those fields and labels, and
 * results from child screens come back through onActivityResult by request code. A new avatar goes
 * through a photo picker, a square crop, compression and an upload. Hobby tags are refetched on
 * every onResume, and pressing back compares current values with the loaded profile before
 * leaving.
 */
package com.norbetro.print.ui.account.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.yalantis.ucrop.UCrop;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.FunResponse;
import com.norbetro.print.bean.UserInfoBean;
import com.norbetro.print.component.CircleImg;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.ui.common.YDDialogFactory;
import com.norbetro.print.utils.EditTextUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.file.FileUtil;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import okhttp3.Call;

public class EditMyInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;    // toolbar标题

    @BindView(R.id.img_avatar)
    CircleImg imgAvatar; // 头像

    @BindView(R.id.tv_user_name)
    TextView tvUserName; // 帐号

    @BindView(R.id.ed_nick)
    EditText edNick;  // 昵称

    @BindView(R.id.tv_sex)
    TextView tvSex; // 性别

    @BindView(R.id.tv_zodiac)
    TextView tvZodiac; // 生肖

    @BindView(R.id.tv_sign)
    TextView tvSign; // 个性签名

    @BindView(R.id.tv_in_school_time)
    TextView tvInSchoolTime; // 入学年份

    @BindView(R.id.tv_school)
    TextView tvSchool; // 学校

    @BindView(R.id.tv_major)
    TextView tvMajor;   // 专业

    @BindView(R.id.tv_education)
    TextView tvEducation; // 文凭

    @BindView(R.id.tv_sport)
    TextView tvSport; // 运动

    @BindView(R.id.tv_music)
    TextView tvMusic; // 音乐

    @BindView(R.id.tv_food)
    TextView tvFood; // 美食

    @BindView(R.id.tv_film)
    TextView tvFilm; // 电影

    @BindView(R.id.tv_book)
    TextView tvBook; // 书籍

    @BindView(R.id.tv_travel)
    TextView tvTravel; // 旅行

    @BindView(R.id.tag_group_sport)
    TagGroup tagGroupSport;

    @BindView(R.id.tag_group_music)
    TagGroup tagGroupMusic;

    @BindView(R.id.tag_group_food)
    TagGroup tagGroupFood;

    @BindView(R.id.tag_group_film)
    TagGroup tagGroupFilm;

    @BindView(R.id.tag_group_book)
    TagGroup tagGroupBook;

    @BindView(R.id.tag_group_travel)
    TagGroup tagGroupTravel;

    /**
     * Profile as last loaded; stays null until loadUserInfo succeeds, and while null the back
     * button closes without comparing.
     */
    private UserInfoBean mUserInfoBean;

    /**
     * Hobby groups in the order showFuns leaves them after reversing; editFun picks a group from
     * it by position.
     */
    private List<FunResponse.DataBean> mFunList;

    /**
     * Working copies of the ids that saveUserInfo sends; the initial values stand until
     * showUserInfo overwrites them or a picker returns, and the picker cases fall back to the same
     * numbers when an extra is absent.
     */
    private int mSex = 1; // 性别
    private int mProvId = 39; // 省份
    private int mCityId = 40;  // 城市
    private int mSchoolId = 41; // 学校
    private int mXueId;    // 学部
    private int mClassId; // 年级
    private int mMajorId = 364; // 专业
    /**
     * -1 means nothing chosen yet; getZodiac and getEducation show the placeholder text for it.
     */
    private int mZodiacId = -1;    // 生肖
    private int mEducationId = -1; // 文凭

    // 展示用户个人爱好
    private void showFuns(List<FunResponse.DataBean> data) {
        // A null list leaves the hobby rows and mFunList as they were.
        if(data != null) {
            // Reverses the caller's list in place and keeps that same list, so after this call
            // index 0 of mFunList is the last group the server sent.
            Collections.reverse(data);
            mFunList = data;
            for(FunResponse.DataBean item : data) {
                int funTypeId = item.getNoteTypeId();
                List<String> funs = new ArrayList<>();
                for (FunResponse.DataBean.NoteListBean noteListBean : item.getNoteList()) {
                    // Only notes whose start flag equals 1 become tags.
                    if(noteListBean.getNoteStart() == 1) {
                        funs.add(noteListBean.getContent());
                    }
                }

                // Type ids 1 to 6 select the six rows, and any other id is skipped. The hint text
                // shows only when no note is selected, so an empty sport group shows the sport
                // hint; otherwise the label is cleared and the tags stand alone.
                switch (funTypeId) {
                    case 1: // 运动
                        tvSport.setText(funs.size() == 0 ? getString(R.string.info_sign_sport) : "");
                        tagGroupSport.setTags(funs);
                        break;
                    case 2: // 音乐
                        tvMusic.setText(funs.size() == 0 ? getString(R.string.info_sign_music) : "");
                        tagGroupMusic.setTags(funs);
                        break;
                    case 3: // 美食
                        tvFood.setText(funs.size() == 0 ? getString(R.string.info_sign_food) : "");
                        tagGroupFood.setTags(funs);
                        break;
                    case 4: // 电影
                        tvFilm.setText(funs.size() == 0 ? getString(R.string.info_sign_film) : "");
                        tagGroupFilm.setTags(funs);
                        break;
                    case 5: // 书籍
                        tvBook.setText(funs.size() == 0 ? getString(R.string.info_sign_book) : "");
                        tagGroupBook.setTags(funs);
                        break;
                    case 6: // 旅行
                        tvTravel.setText(funs.size() == 0 ? getString(R.string.info_sign_travel) : "");
                        tagGroupTravel.setTags(funs);
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_info);

        // Binding has to come before init and loadUserInfo, which both use the injected views.
        ButterKnife.bind(this);

        init();

        // The id fields keep their defaults until this request returns.
        loadUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Defers to the base class only; the edited values are not written to the bundle.
        super.onSaveInstanceState(outState);
    }

    private void init() {
        tvTitle.setText(getString(R.string.personal_info));

        // Both EditTextUtil restrictions are installed on the nickname field before showUserInfo
        // sets its text.
        EditTextUtil.setEditTextInhibitInputSpace(edNick);
        EditTextUtil.setEditTextInhibitInputSpeChat(edNick);
    }

    /**
     * Posts the compressed avatar as multipart field "image" with file name head.jpg. Both
     * callbacks only log and hide the progress indicator, so the response body is not parsed.
     */
    private void uploadImage(String filePath) {
        showProgress();
        String url = UrlsDotNet.getUploadPicUrl();
        OkHttpUtils.post()
                .addFile("image", "head.jpg", new File(filePath))
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("uploadImage", e.toString());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("uploadImage", response);
                        hideProgress();
                    }
                });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Most cases act only on RESULT_OK, and a cancelled result leaves fields and labels
        // untouched; the crop case also handles UCrop.RESULT_ERROR.
        switch (requestCode) {
            case SelectSchoolActivity.SELECT_SCHOOL_REQUEST_CODE:
                // 选择学校
                if (resultCode == RESULT_OK) {
                    // Fallbacks equal the field defaults, so a missing extra resets province, city
                    // and school to those values.
                    mProvId = data.getIntExtra("province_id", 39);
                    mCityId = data.getIntExtra("city_id", 40);
                    mSchoolId = data.getIntExtra("school_id", 41);

                    String schoolName = data.getStringExtra("school_name");
                    tvSchool.setText(schoolName);
                }
                break;
            case SelectMajorActivity.SELECT_MAJOR_REQUEST_CODE:
                // 选择专业
                if (resultCode == RESULT_OK) {
                    // The major id falls back to its field default, while the xue and class ids
                    // fall back to 0.
                    mXueId = data.getIntExtra("xue_id", 0);
                    mClassId = data.getIntExtra("class_id", 0);
                    mMajorId = data.getIntExtra("major_id", 364);

                    String majorName = data.getStringExtra("major_name");
                    tvMajor.setText(majorName);
                }
                break;
            // 4001 is the request code editSign starts with.
            case 4001:
                // 编辑签名
                if (resultCode == RESULT_OK) {
                    String sign = data.getStringExtra("sign");
                    tvSign.setText(sign);
                }
                break;
            // Refetches the hobby list instead of reading a result extra; onResume runs after this
            // and fetches again.
            case EditFunActivity.EDIT_FUN_REQUEST_CODE:
                // 编辑爱好
                if (resultCode == RESULT_OK) {
                    loadFunList();
                }
                break;
            // 10086 is the request code showTakePhotoDialog starts with; only the first returned
            // path is cropped.
            case 10086:
                // 选择图片
                if (resultCode == RESULT_OK) {
                    List<String> filePathList = Matisse.obtainPathResult(data);
                    if (filePathList != null && filePathList.size() > 0) {
                        // The current time in milliseconds names the output, so each crop writes a
                        // new file in the temp directory.
                        String outputFile = FileUtil.getTempDir() + System.currentTimeMillis() + ".jpg";

                        Uri destinationUri = Uri.fromFile(new File(outputFile));
                        Uri sourceUri = Uri.fromFile(new File(filePathList.get(0)));

                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
                        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimary));

                        // A 1:1 aspect ratio forces a square crop, and the result comes back to
                        // this method under UCrop.REQUEST_CROP.
                        UCrop.of(sourceUri, destinationUri)
                                .withOptions(options)
                                .withAspectRatio(1, 1)
                                .start(this);
                    }
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);

                    if (resultUri != null) {
                        // Compression happens before the preview and the upload, and both use the
                        // compressed file rather than the raw crop.
                        ImageUtil.compressImage(resultUri.getPath(), new ImageUtil.OnSingleImageCompressedListener() {
                            @Override
                            public void onSuccess(File file) {
                                showAvatar("file://" + file.getPath(), imgAvatar,
                                        Integer.parseInt(YDApplication.getUser_2().getUserSex()));

                                uploadImage(file.getPath());
                            }
                        });
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    Throwable cropError = UCrop.getError(data);
                    Log.e("cropImage", String.valueOf(cropError));
                    showMsg("裁剪失败");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 消耗焦点，防止EditText自动获取焦点
        tvTitle.requestFocus();

        // Runs on every resume, including the first start, so the hobby rows refresh whenever the
        // user returns to this screen.
        loadFunList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The six hobby rows map to editFun indexes 0 to 5 in the order sport, music, food, film,
     * book, travel.
     */
    @OnClick({R.id.btn_back, R.id.tv_operation, R.id.img_avatar,  R.id.tv_sex, R.id.tv_sign,
                R.id.tv_zodiac, R.id.tv_school, R.id.tv_major, R.id.tv_in_school_time,
                R.id.tv_education, R.id.ll_sport, R.id.ll_music, R.id.ll_food,
                R.id.ll_film, R.id.ll_book, R.id.ll_travel})
    public void onClick(View view) {
        switch (view.getId()) {
            // Back goes through the unsaved-change check instead of finishing directly.
            case R.id.btn_back:
                compareUserInfo();
                break;
            case R.id.tv_operation:
                saveUserInfo();
                break;
            case R.id.img_avatar:
                showTakePhotoDialog();
                break;
            case R.id.tv_sex:
                selectSex();
                break;
            case R.id.tv_sign:
                editSign();
                break;
            case R.id.tv_zodiac:
                selectZodiac();
                break;
            case R.id.tv_school:
                selectSchool();
                break;
            case R.id.tv_major:
                selectMajor();
                break;
            case R.id.tv_in_school_time:
                selectInSchoolTime();
                break;
            case R.id.tv_education:
                selectEducation();
                break;
            case R.id.ll_sport:
                editFun(0);
                break;
            case R.id.ll_music:
                editFun(1);
                break;
            case R.id.ll_food:
                editFun(2);
                break;
            case R.id.ll_film:
                editFun(3);
                break;
            case R.id.ll_book:
                editFun(4);
                break;
            case R.id.ll_travel:
                editFun(5);
                break;
            default:
                break;
        }
    }

    /**
     * 显示拍照 / 选择照片
     */
    private void showTakePhotoDialog() {
        Intent intent = new Intent(this, SelectPhotoActivity.class);
        startActivityForResult(intent, 10086);
    }

    /**
     * 比较个人信息，看是否发生变化
     */
    private void compareUserInfo() {
        // With no loaded profile there is nothing to compare against.
        if(mUserInfoBean == null) {
            finish();
        } else {
            UserInfoBean.DataBean dataBean = mUserInfoBean.getData();

            String nickName = edNick.getText().toString();
            String sign = tvSign.getText().toString();
            String inSchoolYear = tvInSchoolTime.getText().toString();

            // The first differing field opens the confirmation; for example, an unchanged nickname
            // with mSex 0 against a loaded sex of 1 still prompts. Province and city ids are not
            // compared, and when the data part is null nothing happens.
            if(dataBean != null) {
                if(!TextUtils.equals(nickName, dataBean.getUserNick())) {
                    showConfirmDialog();
                } else if(mSex != dataBean.getUserSex()) {
                    showConfirmDialog();
                } else if(mZodiacId != dataBean.getUserZodiac()) {
                    showConfirmDialog();
                } else if(!TextUtils.equals(sign, dataBean.getUserSign())) {
                    showConfirmDialog();
                } else if(!TextUtils.equals(inSchoolYear, dataBean.getInSchoolDay())) {
                    showConfirmDialog();
                } else if(mSchoolId != dataBean.getSchoolId()) {
                    showConfirmDialog();
                } else if(mMajorId != dataBean.getMajorId()) {
                    showConfirmDialog();
                } else if(mEducationId != dataBean.getUserEducation()) {
                    showConfirmDialog();
                } else {
                    finish();
                }
            }
        }
    }

    private void showConfirmDialog() {
        // Only the ok callback finishes; dismissing the dialog keeps the user on this screen.
        new YDConfirmDialog().title("信息未保存，是否确认退出").show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        finish();
                    }
                });
    }

    /**
     * 选择学校
     */
    private void selectSchool() {
        Intent intent = new Intent(this, SelectSchoolActivity.class);
        startActivityForResult(intent, SelectSchoolActivity.SELECT_SCHOOL_REQUEST_CODE);
    }

    /**
     * 保存个人信息
     */
    private void saveUserInfo() {
        // Values are read when the save is tapped; all ten go into one GET built by
        // UrlsDotNet.saveUserInfo.
        String nickName = edNick.getText().toString();
        String sign = tvSign.getText().toString();
        String inSchoolYear = tvInSchoolTime.getText().toString();

        showProgress();
        String url = UrlsDotNet.saveUserInfo(nickName, mSex, mZodiacId, sign, inSchoolYear, mProvId,
                mCityId, mSchoolId, mMajorId, mEducationId);

        // The screen finishes once the server says the save succeeded (ret 1). Otherwise it stays
        // open and shows why.
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        DotNetResponse resp = parseJson(response, DotNetResponse.class);
                        if (resp != null && resp.getRet() == 1) {
                            finish();
                        } else {
                            // When the response can't be parsed, the generic server error text is
                            // shown.
                            showMsg(resp != null && resp.getData() != null ? resp.getData().toString() : getString(R.string.server_error));
                        }
                    }
                });
    }

    /**
     * 编辑用户爱好
     * @param index 用户爱好在 FunList 中的索引
     */
    private void editFun(int index) {
        // Returns silently until the hobby list has loaded.
        if(mFunList == null) {
            return;
        }

        // An index past the end is also ignored; for example, index 5 when the server sent only
        // five groups.
        if(index >= mFunList.size()) {
            return;
        }

        FunResponse.DataBean dataBean = mFunList.get(index);
        Intent intent = new Intent(this, EditFunActivity.class);
        // The whole group object travels as an extra, so its class has to be Serializable or
        // Parcelable for this overload.
        intent.putExtra("funs_info", dataBean);
        startActivityForResult(intent, EditFunActivity.EDIT_FUN_REQUEST_CODE);
    }

    /**
     * 编辑签名
     */
    private void editSign() {
        Intent intent = new Intent(this, EditSignActivity.class);
        // The current signature goes out under "sign", the same key the 4001 case reads back.
        intent.putExtra("sign", tvSign.getText().toString());
        startActivityForResult(intent, 4001);
    }

    /**
     * 选择专业
     */
    private void selectMajor() {
        Intent intent = new Intent(this, SelectMajorActivity.class);
        startActivityForResult(intent, SelectMajorActivity.SELECT_MAJOR_REQUEST_CODE);
    }

    /**
     * 选择入学时间
     */
    private void selectInSchoolTime() {
        String curInSchoolTime = tvInSchoolTime.getText().toString();
        YDDialogFactory.showInSchoolYearDialog(this, curInSchoolTime, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Only the label changes; saveUserInfo and compareUserInfo read the year back from
                // this text.
                tvInSchoolTime.setText(text);
                return true;
            }
        });
    }

    /**
     * 选择性别
     */
    private void selectSex() {
        String curSex = tvSex.getText().toString();
        YDDialogFactory.showSexDialog(this, curSex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // The dialog's list position is stored as the sex id, so the id depends on the
                // order of the dialog's items.
                mSex = which;
                tvSex.setText(text);
                return true;
            }
        });
    }

    /**
     * 选择生肖
     */
    private void selectZodiac() {
        String curZodiac = tvZodiac.getText().toString();
        YDDialogFactory.showZodiacDialog(this, curZodiac, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // The list position is stored as the zodiac id; getZodiac turns an id back into
                // text by indexing zodiac_array.
                mZodiacId = which;
                tvZodiac.setText(text);
                return true;
            }
        });
    }

    /**
     * 选择文凭
     */
    private void selectEducation() {
        String curEducation = tvEducation.getText().toString();
        YDDialogFactory.showDegreeDialog(this, curEducation, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // The list position is stored as the education id; getEducation maps it back by
                // indexing education_array.
                mEducationId = which;
                tvEducation.setText(text);
                return true;
            }
        });
    }

    private void loadFunList() {
        String url = Urls.getFunList();

        // Tagged with this activity like the other GETs here. A network error is ignored and
        // leaves the rows unchanged, while an unparsable or failed response shows the server error
        // text.
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FunResponse resp = parseJson(response, FunResponse.class);
                        if(resp != null && resp.isResult()) {
                            showFuns(resp.getData());
                        } else {
                            showMsg(getString(R.string.server_error));
                        }
                    }
                });
    }

    /**
     * 加载用户个人信息
     */
    private void loadUserInfo() {
        showProgress();

        // The request needs the signed-in user's id, taken from the application object.
        String userId = YDApplication.getUser_2().getUserId();

        String url = UrlsDotNet.getPersonalInfoUrl(userId);

        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();

                        UserInfoBean resp = parseJson(response, UserInfoBean.class);
                        // ret 1 marks success, the same check saveUserInfo uses.
                        if(resp != null && resp.getRet() == 1) {
                            showUserInfo(resp);
                        } else {
                            showMsg(getString(R.string.server_error));
                        }
                    }
                });
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(UserInfoBean userInfoBean) {
        // Kept so compareUserInfo can compare the edits against these loaded values.
        mUserInfoBean = userInfoBean;
        UserInfoBean.DataBean dataBean = userInfoBean.getData();
        // The header image path is joined to SERVER_URL to form the full address.
        showAvatar(UrlsDotNet.SERVER_URL + dataBean.getUserHeaderImg(),
                imgAvatar, userInfoBean.getData().getUserSex());
        tvUserName.setText(dataBean.getUserName());
        edNick.setText(dataBean.getUserNick());
        // Sex 1 shows as male and any other value as female.
        tvSex.setText(dataBean.getUserSex() == 1 ? "男" : "女");
        tvZodiac.setText(getZodiac(dataBean.getUserZodiac()));
        tvSign.setText(dataBean.getUserSign());
        tvInSchoolTime.setText(dataBean.getInSchoolDay());
        tvSchool.setText(dataBean.getSchoolName());
        tvMajor.setText(dataBean.getMajorName());
        tvEducation.setText(getEducation(dataBean.getUserEducation()));

        // Overwrites the defaults, so later pickers, comparison and saving all start from the
        // server's values.
        mSex = dataBean.getUserSex();
        mProvId = dataBean.getProvinceId();
        mCityId = dataBean.getCityId();
        mSchoolId = dataBean.getSchoolId();
        mXueId = dataBean.getXue();
        mClassId = dataBean.getClassType();
        mMajorId = dataBean.getMajorId();
        mZodiacId = dataBean.getUserZodiac();
        mEducationId = dataBean.getUserEducation();
    }

    private String getEducation(int educationId) {
        String[] array = getResources().getStringArray(R.array.education_array);
        // Ids outside the array, including the -1 default, show the 请选择 placeholder; for example,
        // 2 with a three-item array returns the third item.
        if(educationId >= 0 && educationId < array.length) {
            return array[educationId];
        } else {
            return "请选择";
        }
    }

    private String getZodiac(int zodiacId) {
        String[] zodiacArray = getResources().getStringArray(R.array.zodiac_array);
        // Same bounds rule as getEducation, applied to zodiac_array.
        if(zodiacId >= 0 && zodiacId < zodiacArray.length) {
            return zodiacArray[zodiacId];
        } else {
            return "请选择";
        }
    }
}
