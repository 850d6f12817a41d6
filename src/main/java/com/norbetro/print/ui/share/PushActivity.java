/*
 * Lets the user choose who receives a file: by typing a phone number, by picking a contact, by
 * tapping a recent push, or by choosing one from PushHistoryActivity. Every source writes the
 * number into the phone field. A text watcher enables Next only when the field holds a number of
 * the right length. Next checks that the number is not the signed-in user's own, asks the server
 * whether it belongs to a registered user, and on success opens ConfirmPushAcitivty with the
 * receiver's details and the file taken from the launching intent's "file" extra. The contact
 * picker is guarded by a runtime permission request. Results come back through
 * onRequestPermissionsResult and onActivityResult, keyed by the request codes below.
 */
package com.norbetro.print.ui.share;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.norbetro.print.bean.FileBean;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.PushFile;
import com.norbetro.print.bean.UserResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.view.manager.RequestPermissionDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PushActivity extends BaseActivity {

    /**
     * Request codes that route the callbacks: permission results use CONTACT_PERMISSION, and
     * onActivityResult uses SELECT_CONTACT for the contact picker and SELECT_MORE for
     * PushHistoryActivity.
     */
    private static final int CONTACT_PERMISSION = 100;
    private static final int SELECT_CONTACT = 200;
    private static final int SELECT_MORE = 300;

    @BindView(R.id.ed_phone_num)
    WithDelEditText edPhoneNum;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tvContacts)
    TextView tvContacts;
    @BindView(R.id.tvMore)
    TextView tvMore;
    @BindView(R.id.rv_push_history)
    YDVerticalRecycleView rvPushHistory;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Replaced by a new list on every successful or failed load response. The item click listener
     * reads this field, so it indexes the same list the adapter was last given.
     */
    List<PushFile> pushFiles;
    /**
     * Set when Next is pressed and read again in the isUserExist callback to fill the receiver
     * phone extra.
     */
    private String mPhoneNum;
    private String mFileId;
    private String mUserId;
    private boolean mIsFromResume;
    private BaseQuickAdapter<PushFile, BaseViewHolder> mAdapter;

    private String mFileName;

    private String mFilePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        ButterKnife.bind(this);

        tvTitle.setText("文件推送");
        edPhoneNum.addTextChangedListener(new PhoneTextWatcher());
        // convert fills one history row: the avatar URL is SERVER_URL plus the stored relative
        // path, and the creation time is formatted by Tools.convertTimeToStr.
        mAdapter = new BaseQuickAdapter<PushFile, BaseViewHolder>(R.layout.item_push_files, pushFiles) {
            @Override
            protected void convert(BaseViewHolder helper, PushFile item) {
                showAvatar(UrlsDotNet.SERVER_URL + item.getUserAvatar(), (ImageView) helper.getView(R.id.imgAvatar), 1);
                helper.setText(R.id.tvNick, item.getUserNick());
                helper.setText(R.id.tvPhone, item.getUserPhone());
                String time = Tools.convertTimeToStr(item.getCreateTime());
                helper.setText(R.id.tvTime, time);
            }
        };
        rvPushHistory.setAdapter(mAdapter);
        rvPushHistory.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a recent push copies its phone into the field, which triggers the text
                // watcher and may enable Next.
                if (pushFiles != null && pushFiles.get(position) != null) {
                    edPhoneNum.setText(pushFiles.get(position).getUserPhone());
                }
            }
        });

        loadPushFiles();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The file to push arrives as a serialized FileBean. Without it the screen shows a
        // reselect message and finishes, since the later steps all need the file id.
        FileBean fileBean = (FileBean) intent.getSerializableExtra("file");
        mUserId = YDApplication.getUser_2().getUserId();
        if (fileBean != null) {
            mFileId = fileBean.getFileId();
            mFileName = fileBean.getFileName();
            mFilePath = fileBean.getFileUrl();
            mIsFromResume = fileBean.isFromResume();
        } else {
            showMsg("请重新选择文件");
            finish();
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_next, R.id.tvContacts, R.id.tvMore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // Spaces are removed before use, matching what the text watcher counts. For
                // example, "138 0000 0000" becomes "13800000000".
                mPhoneNum = edPhoneNum.getText().toString().replace(" ", "");
                // The signed-in user's user name is compared with the typed number. If they are
                // equal the push is refused before any request is made.
                String ownerPhone = YDApplication.getUser_2().getUserName();
                if (ownerPhone.equals(mPhoneNum)) {
                    showMsg(getString(R.string.can_not_push_yourself));
                } else {
                    isUserExist(mPhoneNum);
                }

                break;
            case R.id.tvContacts:
                // On SDK levels where PermissionUtil.checkSDK() is true, READ_CONTACTS must be
                // granted at runtime first. Otherwise the picker opens directly.
                if (PermissionUtil.checkSDK()) {
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_CONTACTS);
                    String[] permissionList = new String[]{Manifest.permission.READ_CONTACTS};
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, permissionList, CONTACT_PERMISSION);
                    } else {
                        openContact();
                    }
                } else {
                    openContact();
                }
                break;
            case R.id.tvMore:
                Intent intent = new Intent(this, PushHistoryActivity.class);
                // The chosen phone comes back in onActivityResult under SELECT_MORE.
                startActivityForResult(intent, SELECT_MORE);
                break;
        }
    }

    /**
     * 点击下一步检查用户是否存在
     *
     * @param phoneNum
     */
    public void isUserExist(final String phoneNum) {

        String url = UrlsDotNet.getCheckPhoneStateUrl(phoneNum);
        Log.i("url = ", url);
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                UserResp userResp = parseJson(response, UserResp.class);
                // The receiver counts as existing only when ret is 1 and data is present. A parse
                // failure, any other ret, or missing data all show the not-registered message.
                if (userResp != null && userResp.getRet() == 1 && userResp.getData() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("fileReceiverUserName", userResp.getData().getUser_name());
                    intent.putExtra("fileReceiverNickName", userResp.getData().getUser_nick());
                    intent.putExtra("fileReceiverHeadImage", userResp.getData().getUser_header_img());
                    // The field is used rather than the parameter; both hold the number captured
                    // when Next was pressed.
                    intent.putExtra("fileReceiverPhoneNumber", mPhoneNum);
                    intent.putExtra("userId", mUserId);
                    intent.putExtra("fileId", mFileId);
                    intent.putExtra("isFromResume", mIsFromResume);
                    intent.setClass(PushActivity.this, ConfirmPushAcitivty.class);
                    startActivity(intent);
                } else {
                    showMsg("该用户未注册");
                }
            }
        });
    }

    private void loadPushFiles() {
        showProgress();
        // Only a short list of recent pushes is shown here (second argument 3).
        // PushHistoryActivity requests the full list with Integer.MAX_VALUE.
        String url = Urls.getPushFilesUrl(0, 3);
        OkHttpUtils
                .get()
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
                        // A fresh list is created before parsing, so a failed or empty reply
                        // leaves the adapter with an empty list and the empty view is shown.
                        pushFiles = new ArrayList<>();
                        JavaResponse javaResponse = parseJson(response, JavaResponse.class);
                        if (javaResponse != null && javaResponse.getResult()) {
                            List<JsonElement> elements = javaResponse.getList();
                            // Each element of the reply's list is converted to a PushFile
                            // separately with Gson.
                            for (JsonElement e : elements) {
                                PushFile file = new Gson().fromJson(e, PushFile.class);
                                pushFiles.add(file);
                            }
                        }

                        mAdapter.setNewData(pushFiles);
                        mAdapter.setEmptyView(R.layout.empty_view_push_file, (ViewGroup) rvPushHistory.getParent());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SELECT_CONTACT:
                if (resultCode == RESULT_OK && data != null) {
                    Uri contactData = data.getData();
                    String phone = null;
                    ContentResolver contentResolver = getContentResolver();
                    // The picker returns a URI for one phone-data row. The query with no
                    // projection or selection returns that row's columns.
                    Cursor cursorPhone = contentResolver.query(contactData,
                            null,
                            null,
                            null,
                            null);
                    if (cursorPhone != null) {
                        // If several rows come back, the loop keeps the value from the last one.
                        while (cursorPhone.moveToNext()) {
                            phone = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                        }
                        cursorPhone.close();
                        if (phone != null) {
                            // Dashes are stripped so the watcher's length check sees digits only.
                            // For example, "138-0000-0000" becomes "13800000000".
                            phone = phone.replaceAll("-", "");
                            edPhoneNum.setText(phone);
                        }
                    }
                }
                break;
            case SELECT_MORE:
                if (resultCode == RESULT_OK) {
                    // PushHistoryActivity returns the selected number under the "phone" key.
                    edPhoneNum.setText(data.getStringExtra("phone"));
                }
                break;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CONTACT_PERMISSION) {
            // If the permission is granted the picker opens at once. If it is denied, a dialog
            // explains that contacts cannot be read without it.
            if (PermissionUtil.isPermissionsGranted(grantResults)) {
                openContact();
            } else {
                RequestPermissionDialog dialog = new RequestPermissionDialog(PushActivity.this, this);
                dialog.setContent("你好，只有获取到联系人权限才能找到手机联系人！");
                dialog.show();
            }
        }
    }

    private void openContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        // Limiting the type to phone data makes the picker return a phone row, which is what the
        // DATA1 read in onActivityResult expects.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, SELECT_CONTACT);
    }

    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The field is read directly rather than from s, with spaces removed. Next is enabled
            // only when exactly 11 characters remain, and it is re-evaluated on every edit.
            String phone = edPhoneNum.getText().toString().replace(" ", "");
            if (phone.length() == 11) {
                btnNext.setEnabled(true);
            } else {
                btnNext.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
