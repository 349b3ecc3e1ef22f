/*
 * Shows a full-width, non-cancelable confirmation dialog over the given Activity, with a message
 * and two buttons. showDialog builds and displays it. Each button dismisses it and then calls the
 * matching OnButtonClickListener method if a listener is set. closeDialog dismisses whatever
 * dialog showDialog last stored.
 */
package com.talvonex.hry.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvonex.hry.R;

/**
 * 自定义确认窗口
 */
public class ShowPopDialog {
    Activity activity;
    Dialog mDialog_;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public OnButtonClickListener onButtonClickListener;

    public ShowPopDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new Dialog and replaces mDialog_. Any exception during setup is only
     * printed, so callers get no failure signal.
     */
    public void showDialog(String title) {
        try {
            mDialog_ = new Dialog(activity, R.style.iphone_progress_dialog);
            mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogView = inflater.inflate(
                    R.layout.pop_quit_dialog, null);
            mDialog_.setContentView(dialogView);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = mDialog_.getWindow();
            lp.copyFrom(window.getAttributes());
            // Width becomes the display width in pixels, so the dialog spans the screen while its
            // height follows the content.
            lp.width = activity.getWindowManager().getDefaultDisplay().getWidth(); // 设置宽度
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 设置高度
            mDialog_.show();
            window.setAttributes(lp);
            // The back key and outside taps do not close it; only the two buttons or closeDialog
            // do.
            mDialog_.setCancelable(false);
            // The handlers capture this local, so each dismisses its own dialog even after
            // closeDialog clears mDialog_ or a later call replaces it.
            final Dialog dialog = mDialog_;
            TextView queren_msg_tv = (TextView) dialogView.findViewById(R.id.queren_msg_tv);
            queren_msg_tv.setText(title);
            Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener is read at click time, so it may be set after showDialog.
                    if (onButtonClickListener != null)
                        onButtonClickListener.yesBtn();
                }
            });
            Button cancel = (Button) dialogView.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onButtonClickListener != null)
                        onButtonClickListener.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnButtonClickListener {
        void yesBtn();

        void cancel();
    }

    public void closeDialog() {
        if (mDialog_ != null) {
            // Dismisses only if the dialog is still showing, then clears the reference, so a
            // second call does nothing.
            if (mDialog_.isShowing())
                mDialog_.dismiss();
            mDialog_ = null;
        }
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }
}
