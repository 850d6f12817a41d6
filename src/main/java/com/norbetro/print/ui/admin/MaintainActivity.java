/*
 * Maintainer screen for one printer. It reads the printer's record from the "data" extra, lets the
 * user tick fault items and set a paper count, and posts them to ApiAdmin.addRecord(). A
 * successful post opens a QR scan; the scanned text comes back through onActivityResult to
 * adminSign, which parses the printer id and time and sends a GET to Urls.adminSign. A successful
 * sign returns to PrinterListActivity, and this screen finishes once the sign request gets a
 * response.
 */
package com.norbetro.print.ui.admin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.admin.MaintainParams;
import com.norbetro.print.bean.admin.MaintainPrinterListResp;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.QRCodeScanActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.api.ApiAdmin;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MaintainActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_paper_left)
    TextView tvPaperLeft;
    @BindView(R.id.cb_add_paper)
    CheckBox cbAddPaper;
    @BindView(R.id.cb_add_ink)
    CheckBox cbAddInk;
    @BindView(R.id.cb_no_power)
    CheckBox cbNoPower;
    @BindView(R.id.cb_kazhi)
    CheckBox cbKazhi;
    @BindView(R.id.cb_gujia)
    CheckBox cbGujia;
    @BindView(R.id.cb_fenyelun)
    CheckBox cbFenyelun;
    @BindView(R.id.cb_cuozhilun)
    CheckBox cbCuozhilun;
    @BindView(R.id.cb_other)
    CheckBox cbOther;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.ll_add_paper)
    LinearLayout llAddPaper;
    @BindView(R.id.btn_minus)
    Button btnMinus;
    @BindView(R.id.ed_copies)
    EditText edCopies;
    @BindView(R.id.btn_plus)
    Button btnPlus;
    @BindView(R.id.ed_other_maintain)
    EditText edOtherMaintain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain);
        ButterKnife.bind(this);
        tvTitle.setText("维护项目");
        // The extra is optional here; without it the page-count label keeps its layout text, and
        // commit later returns without sending anything.
        if (getIntent().getSerializableExtra("data") != null) {
            MaintainPrinterListResp.DataBean data = (MaintainPrinterListResp.DataBean) getIntent().getSerializableExtra("data");
            tvPaperLeft.setText(String.valueOf(data.getPrinterPageCount()));
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * A CheckBox has already toggled when its click arrives, so isChecked() below is the new
     * state. Each click except plus and minus logs an analytics event.
     */
    @OnClick({R.id.btn_back, R.id.btn_commit, R.id.btn_minus, R.id.btn_plus, R.id.cb_add_paper,
            R.id.cb_add_ink, R.id.cb_kazhi, R.id.cb_no_power, R.id.cb_cuozhilun, R.id.cb_gujia,
            R.id.cb_fenyelun, R.id.cb_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "admin_maintain_back");
                finish();
                break;
            case R.id.btn_commit:
                UMStatsService.functionStats(this, "admin_maintain_submit");
                commit();
                break;
            case R.id.btn_minus:
                editCopies(false);
                break;
            case R.id.btn_plus:
                editCopies(true);
                break;
            case R.id.cb_add_paper:
                UMStatsService.functionStats(this, "admin_maintain_tianzhi");
                // The paper-count row is shown only while add-paper is ticked; unticking also
                // closes the keyboard, which may still be open for the hidden field.
                llAddPaper.setVisibility(cbAddPaper.isChecked() ? View.VISIBLE : View.GONE);
                if (!cbAddPaper.isChecked()) {
                    SoftInputUtil.hideInputMethod(edCopies);
                }
                break;
            case R.id.cb_other:
                UMStatsService.functionStats(this, "admin_maintain_other");
                // Same pattern for the free-text note: it is visible only while "other" is ticked.
                edOtherMaintain.setVisibility(cbOther.isChecked() ? View.VISIBLE : View.GONE);
                if (!cbOther.isChecked()) {
                    SoftInputUtil.hideInputMethod(cbOther);
                }
                break;
            case R.id.cb_no_power:
                UMStatsService.functionStats(this, "admin_maintain_duandian");
                break;
            case R.id.cb_kazhi:
                UMStatsService.functionStats(this, "admin_maintain_kazhi");
                break;
            case R.id.cb_gujia:
                UMStatsService.functionStats(this, "admin_maintain_gujia");
                break;
            case R.id.cb_fenyelun:
                UMStatsService.functionStats(this, "admin_maintain_fenye");
                break;
            case R.id.cb_cuozhilun:
                UMStatsService.functionStats(this, "admin_maintain_cuozhi");
                break;
            case R.id.cb_add_ink:
                UMStatsService.functionStats(this, "admin_maintain_tianmo");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult gives null for request codes that did not come from
        // IntentIntegrator, and a cancelled scan gives null contents; both cases go to the else
        // branch.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode,
                resultCode, intent);
        if (scanResult != null
                && scanResult.getContents() != null) {
            adminSign(scanResult.getContents());

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Steps the paper count by 10, starting from the hint when the field is empty. The limits are
     * checked before the step, so a typed 745 becomes 755 and a 15 becomes 5. Integer.parseInt
     * throws NumberFormatException if the text or hint is not a plain integer.
     */
    private void editCopies(boolean isAdd) {
        String copies;
        if (TextUtils.isEmpty(edCopies.getText().toString())) {
            copies = edCopies.getHint().toString();
        } else {
            copies = edCopies.getText().toString();
        }
        int copiesInt = Integer.parseInt(copies);
        if (isAdd) {
            if (copiesInt < 750) {
                copiesInt += 10;
            }
        } else {
            if (copiesInt > 10) {
                copiesInt -= 10;
            }
        }
        edCopies.setText(String.valueOf(copiesInt));
        // Moves the cursor to the end of the new number.
        edCopies.setSelection(String.valueOf(copiesInt).length());
    }

    private void commit() {
        // At least one item must be ticked before anything is sent.
        if (!cbAddPaper.isChecked() && !cbAddInk.isChecked() && !cbNoPower.isChecked() && !cbKazhi.isChecked() && !cbGujia.isChecked() && !cbFenyelun.isChecked() && !cbCuozhilun.isChecked() && !cbOther.isChecked()) {
            showMsg("请选择维护项目");
            return;
        }

        // The record is read again here; without it the method returns without any message.
        MaintainPrinterListResp.DataBean data = (MaintainPrinterListResp.DataBean) getIntent().getSerializableExtra("data");
        if (data == null) return;
        int faulitId = data.getFaulitId();
        int printerId = data.getPrinterId();
        MaintainParams params = new MaintainParams();
        // Each item is sent as a 1/0 flag. The type numbers do not follow the checkbox order
        // (type6 is "other", type7 and type8 are the rollers), so keep this mapping when adding
        // items.
        params.setType1(cbAddPaper.isChecked() ? 1 : 0);//添加纸张
        params.setType2(cbAddInk.isChecked() ? 1 : 0);//添加墨盒
        params.setType3(cbNoPower.isChecked() ? 1 : 0);//缺电源
        params.setType4(cbKazhi.isChecked() ? 1 : 0);//卡纸
        params.setType5(cbGujia.isChecked() ? 1 : 0);//打印机固定夹
        params.setType6(cbOther.isChecked() ? 1 : 0);//其他
        params.setType7(cbFenyelun.isChecked() ? 1 : 0);//分页轮
        params.setType8(cbCuozhilun.isChecked() ? 1 : 0);//错纸轮
        // The count is sent even when add-paper is unticked; an empty field sends 250.
        String copies = edCopies.getText().toString();//纸张数量
        if (TextUtils.isEmpty(copies)) {
            params.setPaperCount(250);
        } else {
            params.setPaperCount(Integer.parseInt(copies));
        }
        params.setOtherContent(edOtherMaintain.getText().toString());//备注

        // The params travel as one JSON string in the "json" form field, next to the fault id and
        // printer id.
        Gson gson = new Gson();
        String json = gson.toJson(params);
        // The progress indicator is hidden again in both callbacks.
        showProgress();
        String url = ApiAdmin.addRecord();
        OkHttpUtils.post().tag(this).url(url)
                .addParams("faulitid", String.valueOf(faulitId))
                .addParams("json", json)
                .addParams("printerid", String.valueOf(printerId))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg("提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                CommonResponse resp = parseJson(response, CommonResponse.class);
                // Only a parsed response whose result is true counts as success, and only then
                // does the scan step start.
                if (resp != null && resp.isResult()) {
                    goScan();
                } else {
                    showMsg("提交失败");
                }
            }
        });

    }

    private void goScan() {
        UMStatsService.functionStats(this, "admin_maintain_sign");
        // Uses QRCodeScanActivity as the capture screen with a locked orientation; the scan result
        // returns through onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(true).addExtra(
                QRCodeScanActivity.TITLE, "title")
                .setCaptureActivity(QRCodeScanActivity.class).initiateScan();
    }

    /**
     * Expects text such as "x?pkgname=com.norbetro.print.yinduoduo&printerid=12&times=34".
     * Splitting on "&" gives printerId "12" from the second part and time "34" from the third.
     */
    private void adminSign(String userSign) {
        // Codes containing "terminalId" open a download page instead of signing.
        if (checkIsNewVersion(userSign)) {
            return;
        }
        // The code must carry both the package marker and "&printerid=" before it is split.
        if (!userSign.contains("pkgname=com.norbetro.print.yinduoduo")
                || !userSign.contains("&printerid=")) {
            Tools.makeToast(this, "本次扫描没有结果，请重新扫码");
            return;
        }
        String[] splitStr = userSign.split("&");
        if (splitStr.length < 3) {
            Tools.makeToast(this, "本次扫描没有结果，请重新扫码");
            return;
        }
        // Positions are fixed: the second part must be printerid and the third times, and each
        // prefix is removed by plain text replacement.
        String printerId = splitStr[1].replace("printerid=", "");
        String time = splitStr[2].replaceAll("times=", "");
        showProgress();
        String url = Urls.adminSign(printerId, time);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                Tools.makeToast(MaintainActivity.this, "签到失败，请联系管理人员");
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                Gson gson = new Gson();
                JavaResponse javaResponse = gson.fromJson(response, JavaResponse.class);
                if (javaResponse.getResult()) {
                    Tools.makeToast(MaintainActivity.this, "签到成功");
                    Intent i = new Intent(MaintainActivity.this, PrinterListActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above PrinterListActivity if
                    // it is already in the task, instead of stacking a new one over them.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Tools.makeToast(MaintainActivity.this, "签到失败，请联系管理人员");
                }
                // Runs on both success and failure responses; onError leaves the screen open.
                finish();
            }
        });
    }

    /**
     * Returns true after opening the download page in WebviewActivity, which tells adminSign to
     * stop.
     */
    private boolean checkIsNewVersion(String userSign) {
        if (userSign.contains("terminalId")) {
            Intent intent = new Intent(MaintainActivity.this, WebviewActivity.class);
            intent.putExtra("title", "印朵朵2.0【印朵朵校园】下载");
            intent.putExtra("mUrl", "http://oss.example/app/download.html");
            startActivity(intent);
            return true;
        }
        return false;
    }
}
