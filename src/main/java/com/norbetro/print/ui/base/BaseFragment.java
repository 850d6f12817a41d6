/*
 * Abstract base for support fragments hosted by a BaseFragmentActivity. onAttach stores the host
 * and makes this fragment its key listener, and onDetach passes that role to the BaseFragment now
 * in the host's container or clears it. onCreateView inflates getLayoutId(), binds views, calls
 * initView and registers with EventBus; onDestroy cancels OkHttp requests tagged with this
 * fragment and unregisters. The navigation and progress helpers forward to the host, so the
 * navigation ones need onAttach to have run.
 */
package com.norbetro.print.ui.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment implements BaseFragmentActivity.OnKeyDownListener {
    private Unbinder unbinder;
    public String TAG = "ACTIVITY_NAME";

    private BasePresenterImpl basePresenter;

    /**
     * Set in onAttach and never cleared, so it is null only before the first attach.
     */
    protected BaseFragmentActivity mActivity;

    public BaseFragment() {
        // Created in the constructor, so getRequest works at any point in the lifecycle.
        basePresenter = new BasePresenterImpl();
    }

    protected void getRequest(String url, Object tag, BasePresenterImpl.OnStringResponse onStringResponse) {
        basePresenter.request(url, tag, onStringResponse);
    }


    /*
    * 解析json
    * */
    public <T> T parseJson(@Nullable String json, @NotNull Class<T> classOfT) {
        T obj = null;
        try {
            // Returns null when Gson throws, after logging, and also for a null json.
            obj = new Gson().fromJson(json, classOfT);
        } catch (Exception e) {
            Log.e(TAG, "parseJson failed for " + classOfT.getName(), e);
        }
        return obj;
    }

    /*
    * 显示图片
    * */
    protected void displayImg(String url, ImageView imgView) {
        Glide.with(this).load(url).into(imgView);
    }

  protected void showAvatar(String imgUrl, ImageView imgView, int sex) {
        // A sex of 0 selects the female placeholder; any other value selects the male one.
        if (sex == 0) //0:女，其他:男
        {
            GlideApp.with(this).load(Uri.parse(imgUrl)).placeholder(R.drawable.ic_default_female_head).into(imgView);
        } else {
            GlideApp.with(this).load(Uri.parse(imgUrl)).placeholder(R.drawable.ic_default_male_head).into(imgView);
        }
    }

    /*
    * 重置view的宽高
    * view:需要设置的view
    * ratio:view宽度＝设备宽度,高度＝设备宽度/ratio
    * */
    protected void setViewParams(View view, double ratio) {
        // Width becomes the screen width and height becomes width/ratio, so a 1080-pixel screen
        // with ratio 1.5 gives 1080x720. A zero ratio or a null view does nothing, and the view
        // must already have layout params and the fragment a host.
        if (0 != ratio && null != view) {
            int deviceW = Tools.getScreenWidth(getHoldingActivity());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = deviceW;
            lp.height = (int) (deviceW / ratio);
            view.setLayoutParams(lp);
        }
    }


    //----------------------------------------------------------------
    // Other methods

    protected BaseFragmentActivity getHoldingActivity() {
        return mActivity;
    }

    /**
     * Default no-op for the host's key callback; subclasses override it to react.
     */
    @Override
    public void onActivityKeyBack() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host; the most recently attached
        // fragment becomes the host's key listener.
        mActivity = (BaseFragmentActivity) context;
        getHoldingActivity().setOnKeyDownListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hands the host's key listener to the fragment the container shows now, such as the one
        // under a popped fragment, or clears it to null when there is none.
        Fragment shown = getHoldingActivity().getSupportFragmentManager().findFragmentById(getHoldingActivity().getFragmentContainerId());
        // Excluding this fragment keeps a detaching fragment from staying registered.
        getHoldingActivity().setOnKeyDownListener(shown instanceof BaseFragment && shown != this ? (BaseFragment) shown : null);
    }

    protected void addFragment(BaseFragment fragment) {
        // Every navigation helper ignores a null fragment except removeFragment, which takes none.
        if (null != fragment) {
            getHoldingActivity().addFragment(fragment);
        }
    }

    protected void hideAndAddFragment(BaseFragment fragment) {
        if (null != fragment) {
            getHoldingActivity().hideAndAddFragment(fragment);
        }
    }

    protected void removeAndAddFragment(BaseFragment fragment) {
        if (null != fragment) {
            getHoldingActivity().removeAndAddFragment(fragment);
        }
    }

    protected void hideAndAddFragmentWithAnimation(BaseFragment fragment, int enter, int exit, int popEnter, int popExit) {
        if (null != fragment) {
            getHoldingActivity().hideAndAddFragmentWithAnimation(fragment, enter, exit, popEnter, popExit);
        }
    }

    protected void removeFragment() {
        getHoldingActivity().removeFragment();
    }


    /**
     * 子类可以通过复写此方法,决定Activity UI中的内容;<br />
     * 也可以通过{@link #getLayoutId()}方法返回需要在Activity中显示的布局的ResId Id;<br />
     * 2个方法只能实现一个就行
     *
     * @see #getLayoutId()
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes before initView so subclasses can use their bound fields there.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);

        initView(view, savedInstanceState);

        // onCreateView runs again whenever the view is rebuilt, for example on return from the
        // back stack, while unregistering waits for onDestroy; the check avoids registering twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }

        Log.d(TAG, this.getClass().getSimpleName());
        return view;
    }


    /**
     * 当{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}返回NULL时,
     * 此方法不起作用;<br />
     * 与{@link #onViewCreated(View, Bundle)}方法作用一样<br />
     * 但在该方法里面不要实现view的复杂操作
     *
     * @param view               在UI中显示的根View
     * @param savedInstanceState 恢复状态
     */
    protected abstract void initView(View view, final Bundle savedInstanceState);

    /**
     * 子类可以通过复写{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} }方法来返回一个view<br />
     * 2个方法只能实现一个就行
     *
     * @return Activity UI中根ViewId
     */
    protected abstract int getLayoutId();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null when a subclass overrides onCreateView without calling this one.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the requests tagged with this fragment object.
        OkHttpUtils.getInstance().cancelTag(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the concrete subclass name, paired with the end call in onPause.
        String fragmentName = this.getClass().getSimpleName();
        UMStatsService.statsStartInFragment(fragmentName);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        String fragmentName = this.getClass().getSimpleName();
        UMStatsService.statsEndInFragment(fragmentName);
    }

    /**
     * 在子fragment中实现此方法来处理消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(YDMessageEvent messageEvent) {
        // Also gives every subclass the @Subscribe method that EventBus register requires.
        Log.i("BaseFragment", messageEvent.toString());
    }

    protected void showMsg(String msg) {

        // The isAdded check keeps a detached fragment from showing messages; the fallback toast
        // uses the host activity instead of the application context.
        if (isAdded()) {
            if (NotificationManagerCompat.from(YDApplication.getInstance().getApplicationContext()).areNotificationsEnabled()) {
                Toast.makeText(YDApplication.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            } else {
                com.mic.etoast2.Toast.makeText(getHoldingActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }

    }


    protected void showProgress(boolean isCanceled) {
        // Checked because mActivity is null until onAttach.
        if (getHoldingActivity() != null)
            getHoldingActivity().showProgress(isCanceled);
    }

    protected void hideProgress() {
        if (getHoldingActivity() != null)
            getHoldingActivity().hideProgress();
    }
}
