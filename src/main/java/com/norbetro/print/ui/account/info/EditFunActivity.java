/*
 * Lets the user pick which saved notes of one note group are active and add new ones, with changes
 * sent to the server. handleIntent takes the group and its note list from the intent; init builds
 * the screen only when that group is present. A checkable list writes each tap back into mFuns as
 * noteStart 1 or 0. Finish sends the ids of checked notes and closes on success. Add sends the
 * typed text and, on success, appends a checked note with the id the server returns. mFuns is
 * shared by the adapter, the tap handlers and both requests.
 */
package com.norbetro.print.ui.account.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norbetro.print.bean.FunResponse;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 编辑常用留言
 */
public class EditFunActivity extends BaseActivity {

    public static final int EDIT_FUN_REQUEST_CODE = 10001;
    /**
     * Intent extra key whose value must be a serialized FunResponse.DataBean.
     */
    public static final String FUNS_INFO = "funs_info";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.ed_fun)
    EditText edFun;
    @BindView(R.id.tv_add_fun_toast)
    TextView tvAddFunToast;
    @BindView(R.id.rv_fun_list)
    YDVerticalRecycleView rvFunList;
    /**
     * When null, init sets nothing up and the list stays empty.
     */
    private FunResponse.DataBean mFunInfo;
    /**
     * Taken from mFunInfo in handleIntent; the adapter is built on this same reference and addFun
     * appends to it.
     */
    private List<FunResponse.DataBean.NoteListBean> mFuns;
    private BaseQuickAdapter<FunResponse.DataBean.NoteListBean, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_fun);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        if (mFunInfo != null) {
            tvTitle.setText(mFunInfo.getName());
            tvOperation.setText("完成");
            // Adding starts disabled and is enabled only once text is typed.
            imgAdd.setEnabled(false);

            edFun.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The hint shows only while the field is unfocused.
                    tvAddFunToast.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                }
            });

            edFun.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Length 0 disables adding; any character, even a space, enables it.
                    imgAdd.setEnabled(s.length() > 0 ? true : false);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            mAdapter = new BaseQuickAdapter<FunResponse.DataBean.NoteListBean, BaseViewHolder>(R.layout.item_check_fun_list, mFuns) {
                @Override
                protected void convert(final BaseViewHolder holder, final FunResponse.DataBean.NoteListBean noteListBean) {
                    holder.setText(R.id.tv_fun_name, noteListBean.getContent());
                    final CheckedTextView tvFunName = ((CheckedTextView) holder.getView(R.id.tv_fun_name));
                    // Only noteStart 1 shows as checked; any other value shows unchecked.
                    tvFunName.setChecked(noteListBean.getNoteStart() == 1);
                    tvFunName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggle first, then read isChecked, so the stored value is the new
                            // state. The position is looked up at click time, so it follows later
                            // list changes.
                            tvFunName.toggle();

                            if (tvFunName.isChecked()) {
                                mFuns.get(holder.getAdapterPosition()).setNoteStart(1);
                            } else {
                                mFuns.get(holder.getAdapterPosition()).setNoteStart(0);
                            }
                        }
                    });
                }
            };

            rvFunList.setAdapter(mAdapter);
        }
    }


    @Override
    protected void handleIntent(Intent intent) {
        mFunInfo = (FunResponse.DataBean) intent.getSerializableExtra(FUNS_INFO);

        if (mFunInfo != null) {
            mFuns = mFunInfo.getNoteList();
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_operation, R.id.img_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                //完成
                selectFun();
                break;
            case R.id.img_add:
                //添加留言
                addFun();
                break;
        }
    }

    /**
     * 设置常用留言
     */
    private void selectFun() {
        if (mFuns == null) {
            return;
        }
        // Checked ids 5 and 9 give "5,9," here, trimmed below to "5,9"; with none checked an empty
        // string is sent.
        StringBuilder sb = new StringBuilder();
        // Returns early without a note list. Only notes with noteStart 1 are sent.
        for (FunResponse.DataBean.NoteListBean fun : mFuns){
            if (fun.getNoteStart() == 1){
                sb.append(fun.getNoteId()).append(",");
            }
        }
        String newStr = "";
        if (sb.lastIndexOf(",") != -1){
            newStr = sb.substring(0, sb.length() - 1);
        }

        String url = Urls.selectFun(mFunInfo.getNoteTypeId(), newStr);
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    // On failure a message is shown and the screen stays open.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Tools.makeToast(EditFunActivity.this, "保存失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson maps the body onto CommonResponse, whose result flag decides the
                        // outcome.
                        CommonResponse commonResponse = new Gson().fromJson(response, CommonResponse.class);
                        // The screen closes only when the result field reports success.
                        if (commonResponse.isResult()) {
                            finish();
                        } else {
                            Tools.makeToast(EditFunActivity.this, "保存失败");
                        }
                    }
                });
    }

    /**
     * 添加留言
     */
    private void addFun() {
        // The text is sent exactly as typed, with no trimming.
        final String funInfo = edFun.getText().toString();
        String url = Urls.addFun(mFunInfo.getNoteTypeId(), funInfo);
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonResponse commonResponse = new Gson().fromJson(response, CommonResponse.class);
                        if(commonResponse.isResult()){
                            Tools.makeToast(EditFunActivity.this,"添加成功");
                            FunResponse.DataBean.NoteListBean fun = new FunResponse.DataBean.NoteListBean();
                            // The content is the text that was sent with the request, so the
                            // local list matches the note the server stored.
                            fun.setContent(funInfo);
                            // The response data must be a decimal integer string; otherwise
                            // parseInt throws NumberFormatException.
                            fun.setNoteId(Integer.parseInt(commonResponse.getData()));
                            // The new note starts checked, so the next Finish includes it.
                            fun.setNoteStart(1);
                            mFuns.add(fun);
                            // Passing the same list back makes the adapter redraw with the
                            // appended note.
                            mAdapter.setNewData(mFuns);
                            // Clearing the field fires the text watcher, which disables the add
                            // button again.
                            edFun.setText("");

                        }else {
                            Tools.makeToast(EditFunActivity.this,"添加失败");
                        }
                    }
                });
    }
}
