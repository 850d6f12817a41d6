/*
 * Shows a fixed list of withdrawal destinations in a RecyclerView, each row built from a name and
 * an icon at the same index. A tap returns that row's index to the caller as the "bank_id" extra
 * with RESULT_OK and closes the screen. The back button closes it without setting a result.
 */
package com.norbetro.print.yinduoduo.purse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

public class SelectBankActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_bank_list)
    RecyclerView rvBankList;


    /**
     * Index i here pairs with index i of mBankIconArray and is the value returned to the caller,
     * so both arrays must keep the same length and order; WithDrawActivity holds its own copy of
     * these names and reads the returned index against it.
     */
    private String[] mBankNameArray = new String[]{"支付宝", "中国工商银行", "中国农业银行", "中国建设银行", "招商银行",
            "中国银行", "中国邮政储蓄银行", "交通银行", "中信银行", "中国民生银行", "中国光大银行", "兴业银行", "浦发银行"};

    private int[] mBankIconArray = new int[]{R.drawable.bank_zhifubao, R.drawable.bank1, R.drawable.bank2, R.drawable.bank3,
            R.drawable.bank4, R.drawable.bank5, R.drawable.bank6, R.drawable.bank7,
            R.drawable.bank8, R.drawable.bank9, R.drawable.bank10, R.drawable.bank11,
            R.drawable.bank12};


    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;

    private List<String> mBankNameList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_bank);

        ButterKnife.bind(SelectBankActivity.this);

        init();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    private void init() {

        tvTitle.setText("选择银行");

        mBankNameList = Tools.getArrayList(mBankNameArray);

        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_bank, mBankNameList) {
            @Override
            protected void convert(BaseViewHolder helper, String bankName) {

                // The icon is looked up by adapter position, not by name, so this relies on the
                // list order matching the icon array.
                helper.setImageResource(R.id.img_bank_logo, mBankIconArray[helper.getAdapterPosition()]);

                helper.setText(R.id.tv_bank_name, bankName);

            }
        };

        rvBankList.setAdapter(mAdapter);

        // Position i is sent back unchanged. For example, tapping the fifth row returns bank_id 4.
        rvBankList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Log.e(TAG, "onSimpleItemClick: " + i);
                Intent intent = new Intent();
                intent.putExtra("bank_id", i);
                // WithDrawActivity.onActivityResult reads the choice only for RESULT_OK. Leaving
                // through the back button gives no OK result, so the caller's earlier choice
                // stays.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }


    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
