/*
 * Hosts a stack of BaseFragment screens in one container, with an optional toolbar whose
 * navigation icon acts as back. On a fresh start getFirstFragment supplies the bottom fragment;
 * addFragment, hideAndAddFragment and removeAndAddFragment each push a back-stack entry named
 * after the fragment's simple class name. The back key first notifies the registered
 * OnKeyDownListener, then removeFragment pops one entry or, when only one remains, finishes the
 * activity.
 */
package com.norbetro.print.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.norbetro.print.yinduoduo.R;

/**
 * Host of BaseFragment screens. The first fragment comes from getFirstFragment; later fragments
 * are stacked on the back stack, and back pops them until the last one closes the activity.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * The fragment attached last is told when the back key is pressed.
     */
    public interface OnKeyDownListener {
        void onActivityKeyBack();
    }

    /**
     * Only one listener is held; a later setOnKeyDownListener call replaces the earlier one, and
     * null turns notification off.
     */
    private OnKeyDownListener onKeyDownListener;
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // The toolbar is optional: a layout without R.id.toolbar skips action-bar setup, and
        // setToolBarVisible then does nothing.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // On re-creation the FragmentManager restores the old fragments itself, so adding the
        // first fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            BaseFragment fragment = getFirstFragment();
            if (fragment != null) {
                addFragment(fragment);
            }
        }
    }

    /**
     * 第一个显示的Fragment, 返回null时由子类自己管理
     */
    protected abstract BaseFragment getFirstFragment();

    /**
     * Subclasses may swap the layout, but it must then contain the id returned by
     * getFragmentContainerId.
     */
    protected int getContentViewId() {
        return R.layout.activity_base_fragment;
    }

    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    public void setToolBarVisible(boolean visible) {
        if (mToolbar != null) {
            mToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnKeyDownListener(OnKeyDownListener listener) {
        this.onKeyDownListener = listener;
    }

    /**
     * Adds on top without hiding what is below, so the earlier fragment's views stay in the
     * container under the new one. commitAllowingStateLoss commits even after state was saved, at
     * the cost of the change being lost if the activity is then restored.
     */
    public void addFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(getFragmentContainerId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void hideAndAddFragment(BaseFragment fragment) {
        hideAndAdd(getSupportFragmentManager().beginTransaction(), fragment);
    }

    public void hideAndAddFragmentWithAnimation(BaseFragment fragment, int enter, int exit, int popEnter, int popExit) {
        hideAndAdd(getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit), fragment);
    }

    /**
     * findFragmentById returns the fragment most recently added to the container; hiding it and
     * recording the add in one transaction means popping the entry shows it again.
     */
    private void hideAndAdd(FragmentTransaction transaction, BaseFragment fragment) {
        android.support.v4.app.Fragment current = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(getFragmentContainerId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * replace removes every fragment in the container; because the transaction is on the back
     * stack, popping it brings them back.
     */
    public void removeAndAddFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * 移除栈顶的Fragment, 只剩一个时关闭Activity
     */
    public void removeFragment() {
        // The first fragment is itself a back-stack entry, so a count of 1 means only it is left:
        // e.g. two entries pop back to the first, one entry closes the activity.
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key entirely, so the default back handling never runs
        // for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onKeyDownListener != null) {
                onKeyDownListener.onActivityKeyBack();
            }
            // The listener may already have finished the activity; skipping removeFragment then
            // avoids popping or finishing a second time.
            if (!isFinishing()) {
                removeFragment();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
