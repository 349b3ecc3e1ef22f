package com.talvonex.hry.ui.freeOrders;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the free-order and cut-hands screens: pull a list, scroll it, read a row. */
public class Screens {

    /**
     * A pull past the header: the frame is refreshing and the screen's handler starts its reload.
     * (PtrFrameLayout's own scroll animation never ends on Robolectric's frozen clock.)
     */
    public static void pull(PtrFrameLayout frame) throws Exception {
        Field status = PtrFrameLayout.class.getDeclaredField("mStatus");
        status.setAccessible(true);
        status.setByte(frame, PtrFrameLayout.PTR_STATUS_LOADING);
        // refreshComplete measures its minimum loading time from here (an int cast of now - 0
        // would overflow).
        Field start = PtrFrameLayout.class.getDeclaredField("mLoadingStartTime");
        start.setAccessible(true);
        start.setLong(frame, System.currentTimeMillis());
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
    }

    /** Flings the list to its end and lets the fling settle. */
    public static void scrollToEnd(RecyclerView list) {
        list.fling(0, 30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
