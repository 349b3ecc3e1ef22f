/*
 * Sets up fragment-hosting screens in a fixed order and keeps a registry of live screens so code
 * elsewhere can reach or close them by class. onCreate sets dark status-bar icons, then calls the
 * subclass's createActivity. It then registers the screen with GUIConcrete, builds an MQuery, runs
 * initData and then initView, and finally paints the status bar white. Because createActivity runs
 * first, the subclass sets its layout there, before any view lookups. onDestroy removes the class
 * entry, and the static closeActivity and getActivity look screens up in the same registry.
 */
package com.talvonex.hry.dao;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.utils.L;
import com.githang.statusbar.StatusBarCompat;

public abstract class FragBaseActivity extends FragmentActivity implements GUIObserver {
    private static final String TAG = "BaseActivity";
    protected MQuery mq;
    private static final int XSPEED_MIN = 200;
    private static final int XDISTANCE_MIN = 200;
    private float xDown;
    private float xMove;
    private long xstarttime;
    private long xuptime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment host is attached, and restores its fragments, before the subclass sets its
        // layout and pages.
        super.onCreate(savedInstanceState);
        {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = decorView.getSystemUiVisibility();
            // The light-status-bar flag switches status-bar icons to a dark colour, which keeps
            // them visible on the white bar set at the end of onCreate.
            option = option | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        // The subclass builds its layout here, so the MQuery and initData/initView calls that
        // follow can find views.
        createActivity(savedInstanceState);
        String className = getClass().getName();
        L.i(TAG, "new:" + className);

        Activity actvity = null;
        try {
            actvity = (Activity) GUIConcrete.getObserver(getClass());
        } catch (Exception e) {
        }

        // After this, getActivity, closeActivity and notifyData can reach this screen through
        // GUIConcrete.
        GUIConcrete.addObserver(this);
        mq = new MQuery(this);
        initData();
        initView();

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white),true);
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "onDestroy:" + getClass().getName());
        // The entry is removed by class, not by instance.
        GUIConcrete.removeObserver(getClass());
        mq = null;
        super.onDestroy();
    }

    /**
     * Returns true only when an instance registered under cls was found; that instance is then
     * finished and unregistered. A missing entry or a failed lookup or cast gives false.
     */
    static public boolean closeActivity(Class cls) {
        L.i(TAG, "closeActivity:" + cls.getName());
        Activity actvity = null;
        try {
            actvity = (Activity) GUIConcrete.getObserver(cls);
        } catch (Exception e) {
        }
        if (actvity != null) {
            actvity.finish();
            GUIConcrete.removeObserver(cls);
            return true;
        }
        return false;
    }

    /**
     * Gives null when nothing is registered under cls or the lookup or cast throws.
     */
    static public Activity getActivity(Class cls) {
        Activity actvity = null;
        try {
            actvity = (Activity) GUIConcrete.getObserver(cls);
            return actvity;
        } catch (Exception e) {
        }
        return actvity;

    }

    public abstract void createActivity(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initView();

    /**
     * Passes o to GUIConcrete for broadcast; OnDataUpdate below is an empty hook that subclasses
     * may override to receive such data.
     */
    public void notifyData(Object o) {
        GUIConcrete.notifyData(o);
    }

    public void OnDataUpdate(Object data) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return false;
    }
}
