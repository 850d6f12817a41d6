/*
 * Shows a letter-indexed city picker. onCreate binds the views, requests the full city list and
 * attaches a letter-bar listener. The response handler filters and reorders the groups into
 * mDataBeanList, which setCity hands to the RecyclerView adapter and which the letter listener
 * scans to jump the list. Picking a city posts the chosen address on the default EventBus and
 * closes the screen.
 */
package com.norbetro.print.ui.employment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.EmCityRecyclerdapter;
import com.norbetro.print.bean.empolyment.EmAllCityBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.LettersNavigation;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmCityActivity extends BaseActivity implements EmCityClickLinstener {


    private static final String TAG = "EmCityActivity";


    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.letters_em_city)
    LettersNavigation mLettersEmCity;
    @BindView(R.id.list_em_city)
    RecyclerView mListEmCity;
    private EmAllCityBean mEmAllCityBean;
    private EmCityRecyclerdapter mEmCityRecyclerdapter;
    /**
     * Fixed A–Z order used to sort the city groups; a group whose index is not one of these 26
     * uppercase strings is left out of the list.
     */
    private String[] letters = {"A", "B", "C", "D",
            "E", "F", "G", "H",
            "I", "J", "K", "L",
            "M", "N", "O", "P",
            "Q", "R", "S", "T",
            "U", "V", "W", "X",
            "Y", "Z"};
    private LinearLayoutManager layoutManager;
    /**
     * Created empty in onCreate before the request starts and filled only by the response handler,
     * so it stays empty until the data arrives.
     */
    private List<EmAllCityBean.DataBean> mDataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_em_city);
        // Binding runs after setContentView because the generated binder looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        mTvTitle.setText("选择城市");

        mDataBeanList = new ArrayList<>();

        loadCity();

        setLettersListener();
    }

    private void setLettersListener() {

        mLettersEmCity.setLetterChangeListener(new LettersNavigation.OnLetterChangeListener() {
            @Override
            public void OnLetterChange(String letter) {
                // Scans every group; when several share the touched letter, each match triggers a
                // scroll and the last one decides where the list ends up. The target is position i
                // + 1, one past the group's index in mDataBeanList. Before the city data arrives
                // the list is empty and a touch does nothing.
                for(int i = 0 ; i < mDataBeanList.size(); i++){
                    String l = mDataBeanList.get(i).getAddrIndex();
                    if (TextUtils.equals(l, letter)) {
                        mListEmCity.scrollToPosition(i + 1);
                    }
                }

            }
        });


    }


    private void smoothMoveToPosition(int position) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();

        if (position <= lastPosition) {
            View childAt = mListEmCity.getChildAt(position - firstPosition);
            int top = childAt.getTop();
            mListEmCity.smoothScrollBy(0, top);
        }
    }

    private void loadCity() {
        getRequest(Urls.emAllCity(), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                // parseJson turns the raw body into the bean; isResult decides between building
                // the list and showing the server's message.
                mEmAllCityBean = parseJson(response, EmAllCityBean.class);
                if (mEmAllCityBean.isResult()) {
                    EmAllCityBean bean = mEmAllCityBean;

                    // drop top-level entries (parentId 0), then groups left empty
                    for (int i = 0; i < bean.getData().size(); i++) {
                        // Decrementing j after a removal re-checks the index the next entry has
                        // shifted into; for parentIds [0, 5, 0] the first 0 is removed, the 5 is
                        // kept at index 0, and the trailing 0 is then removed at index 1.
                        for (int j = 0; j < bean.getData().get(i).getAddrList().size(); j++) {
                            if (bean.getData().get(i).getAddrList().get(j).getParentId() == 0) {
                                mEmAllCityBean.getData().get(i).getAddrList().remove(j);
                                j--;
                            }
                        }
                    }

                    bean = mEmAllCityBean;
                    // Same step back for groups: i-- keeps a group that moves into the removed
                    // slot from being skipped.
                    for (int i = 0; i < bean.getData().size(); i++) {
                        if (bean.getData().get(i).getAddrList().size() == 0) {
                            mEmAllCityBean.getData().remove(i);
                            i--;
                        }
                    }


                    // Letters form the outer loop, so groups come out in A–Z order while groups
                    // with the same letter keep their server order; for example groups indexed B,
                    // A, B become A, B, B.
                    for (int k = 0; k < letters.length; k++) {
                        for (int p = 0; p < mEmAllCityBean.getData().size(); p++) {
                            String addrIndex = mEmAllCityBean.getData().get(p).getAddrIndex();
                            if(addrIndex.equals(letters[k])) {
                                mDataBeanList.add(mEmAllCityBean.getData().get(p));
                            }
                        }

                    }




                    // Runs only after filtering and sorting, so the adapter receives the finished
                    // list.
                    setCity();




                } else {
                    showMsg(mEmAllCityBean.getMsg());
                }
            }
        });
    }

    private void setCity() {
        // The adapter is given this activity, which implements EmCityClickLinstener, together with
        // the filtered and sorted list.
        mEmCityRecyclerdapter = new EmCityRecyclerdapter(this);
        mEmCityRecyclerdapter.setEmAllCityBean(mDataBeanList);
        mListEmCity.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mListEmCity.setAdapter(mEmCityRecyclerdapter);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mListEmCity.setLayoutManager(layoutManager);
        mListEmCity.setAdapter(mEmCityRecyclerdapter);

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Only the back button is routed here; it closes the picker without posting any city.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void emCityClickLisnstener(EmAllCityBean.DataBean.AddrListBean addrListBean) {
        // Posting before finish delivers the selected address to every subscriber for AddrListBean
        // events on the default bus.
        EventBus.getDefault().post(addrListBean);
        finish();
    }
}
