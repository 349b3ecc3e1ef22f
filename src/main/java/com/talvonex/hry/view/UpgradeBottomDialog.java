/*
 * Dialog fragment that shows the update_code and higher_level_wxchat strings passed in through its
 * arguments. onCreate reads both strings from the argument Bundle. onCreateView fills two text
 * views and wires the clicks: the confirm button starts an external launcher activity and
 * dismisses, and each row copies its own value to the clipboard. A release outside the content
 * area also dismisses the fragment.
 */
package com.talvonex.hry.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonex.hry.R;

/**
 * 升级底部弹窗
 */
public class UpgradeBottomDialog extends DialogFragment {
    private View mLayout;
    String update_code, higher_level_wxchat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, since getArguments() is used
        // without a null check. A missing key just leaves that field null.
        final Bundle bundle = getArguments();
        update_code = bundle.getString("update_code");
        higher_level_wxchat = bundle.getString("higher_level_wxchat");
        // Style 0 is DialogFragment.STYLE_NORMAL, so the look comes from the given theme.
        setStyle(0, android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);// 设置没有标题的对话框
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout visible, so the area
        // around cont_rl can act as a tap-to-close backdrop.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLayout = inflater.inflate(R.layout.pop_bottom_upgrade_msg_dialog, container);
        TextView querenma_tv = (TextView) mLayout.findViewById(R.id.querenma_tv);
        TextView weiixnhao_tv = (TextView) mLayout.findViewById(R.id.weiixnhao_tv);
        querenma_tv.setText(update_code);
        weiixnhao_tv.setText(higher_level_wxchat);
        Button btn_confirm = (Button) mLayout.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the MAIN/LAUNCHER activity of the fixed component in a new task. That
                // component must be installed, or startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                startActivity(intent);
                dismiss();
            }
        });
        RelativeLayout weixin_ll = (RelativeLayout) mLayout.findViewById(R.id.weixin_ll);
        weixin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null value copies nothing and shows no toast. Otherwise the value
                // replaces the primary clip and a long toast confirms it.
                if (!TextUtils.isEmpty(higher_level_wxchat)) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", higher_level_wxchat);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getContext(), "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
            }
        });
        RelativeLayout querenma_ll = (RelativeLayout) mLayout.findViewById(R.id.querenma_ll);
        querenma_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same copy rule as the other row, applied to update_code.
                if (!TextUtils.isEmpty(update_code)) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", update_code);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getContext(), "确认码已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
            }
        });
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getTop and the other bounds are in the coordinates of cont_rl's parent, while
                // event coordinates are relative to mLayout. The test lines up when mLayout is
                // that parent.
                int height = mLayout.findViewById(R.id.cont_rl).getTop(); // 获取内容区域的边界
                int height2 = mLayout.findViewById(R.id.cont_rl).getBottom();
                int height3 = mLayout.findViewById(R.id.cont_rl).getLeft();
                int height4 = mLayout.findViewById(R.id.cont_rl).getRight();
                int y = (int) event.getY();// 获取点击事件的坐标
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: with cont_rl spanning top 800, bottom 1400, left 0, right 1080, a
                    // release at y=300 dismisses, while one at x=500, y=900 does not. Points on an
                    // edge count as inside.
                    if (y < height || y > height2 || x < height3 || x > height4) {
                        dismiss();
                    }
                }
                // Consuming every event, including ACTION_DOWN, is what lets this listener receive
                // the later ACTION_UP.
                return true;
            }
        });
        return mLayout;
    }
}
