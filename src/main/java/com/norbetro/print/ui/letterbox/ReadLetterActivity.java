/*
 * Shows one letter at a time from a list carried in the launching intent. It has previous and next
 * buttons, a reply button that can be hidden, and a one-line weather readout. handleIntent() fills
 * mData and mCurrentPosition. refreshBtnState() reads both to set which arrows are enabled, render
 * the current letter and send a mark-as-read request. Weather comes from a location lookup that
 * yields a city, then a weather request whose result is written into tvWeather.
 */
package com.norbetro.print.ui.letterbox;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.bean.LocationInfo;
import cn.solledor.lib.service.gaode.LocationService;

import com.norbetro.print.bean.letter.LetterListResp;
import com.norbetro.print.bean.letter.LetterWeatherResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.PermissionUtil;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.manager.RequestPermissionDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.util.ArrayList;

public class ReadLetterActivity extends BaseActivity {

    /**
     * Intent extra keys that callers use to pass the letter list and the starting index.
     */
    public static String REPLY_LETTER_INDEX = "reply_letter_index";
    public static String REPLY_LETTER_LIST = "reply_letter_list";
    private ArrayList<LetterListResp.DataBean.DatasBean> mData;
    /**
     * Index into mData of the letter on screen; the navigation buttons keep it within 0 to size -
     * 1.
     */
    private int mCurrentPosition = 0;

    @BindView(R.id.rl_read_letter)
    RelativeLayout rlReadLetter;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.btn_state)
    ImageButton btnState;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.btn_reply)
    ImageButton btnReply;
    @BindView(R.id.btn_last_letter)
    ImageButton btnLastLetter;
    @BindView(R.id.btn_next_letter)
    ImageButton btnNextLetter;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_letter_context)
    TextView tvLetterContext;
    @BindView(R.id.tv_weather)
    TextView tvWeather;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_letter);
        ButterKnife.bind(this);
        // Deferred by 50 ms because initAnimation() uses imgTitle's height, which is 0 until the
        // view has been laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAnimation();
            }
        }, 50);
        refreshBtnState();
        // When PermissionUtil.checkSDK() is true, fine-location permission is checked at runtime.
        // If it is missing, only the dialog is shown and no weather is loaded here. In every other
        // case the location lookup starts at once.
        if (PermissionUtil.checkSDK()) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            if (result != PackageManager.PERMISSION_GRANTED) {
                RequestPermissionDialog requestPremissionDialog = new RequestPermissionDialog(this, this);
                requestPremissionDialog.setContent("只有开启定位权限才能看到天气哦！");
                requestPremissionDialog.show();
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    /**
     * Needs mData non-null and mCurrentPosition in range. The URL is built from the current
     * letter's id and type, and the null callback means the response is ignored.
     */
    private void update2ReadState() {
        int letterId = mData.get(mCurrentPosition).getId();
        int letterType = mData.get(mCurrentPosition).getLetterType();
        String url = Urls.updateToRead(letterId, letterType);
        getRequest(url, this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen later switches between the day and
        // night backgrounds.
        if (TimeUtil.isInDay()) {
            rlReadLetter.setBackgroundResource(R.drawable.ic_letter_day_bg);
        } else {
            rlReadLetter.setBackgroundResource(R.drawable.ic_letter_night_bg);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Without the list extra, mData stays null and refreshBtnState() and the arrow buttons do
        // nothing.
        mData = (ArrayList<LetterListResp.DataBean.DatasBean>) intent.getSerializableExtra(REPLY_LETTER_LIST);
        // Missing index defaults to the first letter.
        mCurrentPosition = intent.getIntExtra(REPLY_LETTER_INDEX, 0);
    }

    @OnClick({R.id.btn_back, R.id.btn_state, R.id.btn_last_letter, R.id.btn_next_letter, R.id.btn_reply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_state:
                refreshReplyButtonState();
                break;
            case R.id.btn_last_letter:
                // The bound checks keep the index in range; with 3 letters at position 2, next is
                // ignored and previous moves to 1 and re-renders.
                if (mData != null && mCurrentPosition != 0) {
                    mCurrentPosition--;
                    refreshBtnState();
                }
                break;
            case R.id.btn_next_letter:
                if (mData != null && mCurrentPosition != mData.size() - 1) {
                    mCurrentPosition++;
                    refreshBtnState();
                }
                break;
            case R.id.btn_reply:
                Intent intent = new Intent(ReadLetterActivity.this, WriteLetterActivity.class);
                // Only letter types 2 and 0 pass the current letter to the write screen as
                // "letter_info". Other types open it empty, which matches the icon choice in
                // refreshBtnState().
                if (mData.get(mCurrentPosition).getLetterType() == 2 || mData.get(mCurrentPosition).getLetterType() == 0) {
                    intent.putExtra("letter_info", mData.get(mCurrentPosition));
                }
                startActivity(intent);
                break;
        }
    }

    private void initAnimation() {
        // The title slides down from one of its own heights above its final place. For example, a
        // height of 120 px starts at y = -120 and ends at 0 over 500 ms.
        float fromX = 0, toX = 0, fromY = 0 - imgTitle.getHeight(), toY = 0;
        TranslateAnimation titleAnimate = new TranslateAnimation(fromX, toX, fromY, toY);
        titleAnimate.setDuration(500);
        imgTitle.startAnimation(titleAnimate);
        imgTitle.setVisibility(View.VISIBLE);
    }

    private void refreshBtnState() {
        if (mData != null) {
            // With a single letter both arrows are off. At position 0 of several, only next is on.
            // At the last of several, only previous is on, as with 4 letters at position 3.
            // Anywhere else both are on.
            if (mCurrentPosition == 0 && mData.size() != 1) {
                btnLastLetter.setEnabled(false);
                btnNextLetter.setEnabled(true);
            } else if (mCurrentPosition == 0 && mData.size() == 1) {
                btnLastLetter.setEnabled(false);
                btnNextLetter.setEnabled(false);
            } else if (mData.size() != 1 && mCurrentPosition == mData.size() - 1) {
                btnLastLetter.setEnabled(true);
                btnNextLetter.setEnabled(false);
            } else {
                btnLastLetter.setEnabled(true);
                btnNextLetter.setEnabled(true);
            }
            String content = mData.get(mCurrentPosition).getContent();
            String userName = mData.get(mCurrentPosition).getUserName();
            String sendUserName = mData.get(mCurrentPosition).getSendUserName();
            String letterContext = mData.get(mCurrentPosition).getContent();
            int letterType = mData.get(mCurrentPosition).getLetterType();
            int replyBtn = R.drawable.ic_letter_reply_go_write;
            if (letterType == 2 || letterType == 0) {
                replyBtn = R.drawable.ic_letter_reply_go_reply;
            }
            btnReply.setImageResource(replyBtn);
            // The greeting uses the sender's name; the body is the letter content.
            tvName.setText("Dear." + sendUserName);
            tvLetterContext.setText(content);
            // Every render, including each previous or next step, marks the shown letter as read
            // on the server.
            update2ReadState();
        }
    }

    private void refreshReplyButtonState() {
        // Toggles the reply button between VISIBLE and GONE.
        btnReply.setVisibility(btnReply.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        // Must follow the toggle, because the icon is chosen from the new visibility.
        btnState.setImageResource(btnReply.getVisibility() == View.VISIBLE ? R.drawable.ic_letter_reply_retrive : R.drawable.ic_letter_reply_expand);
    }

    private void initLocation() {
        LocationService locationService = new LocationService();
        // The application context is passed to the location service; the callback hands the
        // resolved city straight to loadWeather().
        locationService.getLocationInfo(YDApplication.getInstance().getApplicationContext(), new LocationService.LocationListener() {
            @Override
            public void onResponseLocation(LocationInfo info) {
                String city = info.getCity();
                loadWeather(city);
            }
        });
    }

    private void loadWeather(String city) {
        String weatherUrl = Urls.getWeather(city);
        getRequest(weatherUrl, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                LetterWeatherResp letterWeatherResp = parseJson(response, LetterWeatherResp.class);
                // Each level down to realtime is null-checked, and if any is missing tvWeather
                // keeps its current text.
                if (letterWeatherResp != null && letterWeatherResp.getData() != null && letterWeatherResp.getData().getResult() != null && letterWeatherResp.getData().getResult().getRealtime() != null) {
                    LetterWeatherResp.DataBean.ResultBean.RealtimeBean realtimeBean = letterWeatherResp.getData().getResult().getRealtime();
                    String cityName = realtimeBean.getCity_name();
                    String dot = "·";
                    String weatherDesc = realtimeBean.getWeather().getInfo();
                    String maxDegree = realtimeBean.getWeather().getTemperature();
                    String celsiusUnit = "℃";
                    // For example, city "Hangzhou", info "Sunny" and temperature "25" produce
                    // "Hangzhou·Sunny 25℃".
                    tvWeather.setText(cityName + dot + weatherDesc + " " + maxDegree + celsiusUnit);
                }
            }
        });
    }

}
