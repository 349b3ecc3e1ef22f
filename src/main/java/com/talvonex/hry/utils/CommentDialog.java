/*
 * Shows a dialog that collects an order number, plus a name and an Alipay account when no Alipay
 * account was passed in, and hands the entered text to a caller-supplied UpdateListener. The
 * caller puts "alipay" and "orderId" strings in the fragment arguments. onCreate reads them before
 * onCreateView uses them to prefill the order field and to choose which inputs to show. Confirm
 * checks only the order number, while cancel and a tap outside the content area just dismiss.
 */
package com.talvonex.hry.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.auth.third.core.util.StringUtil;
import com.talvonex.hry.R;

public class CommentDialog extends DialogFragment {
    private View mLayout;
    private TextView btn_confirm;
    private TextView cancel;
    EditText order_num_et,zfb_num_et,name_et;
    /**
     * Read from the arguments in onCreate; an empty alipay means the account and name inputs are
     * shown.
     */
    String alipay,orderId;
    private Context mContext;
    private LayoutInflater mInflater;

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }



    /**
     * Optional; when null, confirming only closes the dialog.
     */
    UpdateListener updateListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        Bundle bundle=getArguments();
        alipay=bundle.getString("alipay");
        orderId=bundle.getString("orderId");
        // The style is set here because it is applied when the dialog is built, which happens
        // after onCreate and before onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL,
                android.R.style.Theme_Holo_Light_DialogWhenLarge_NoActionBar);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A color of 0 is fully transparent, so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
        mLayout = inflater.inflate(R.layout.pop_buchong_order_dialog, container);
        btn_confirm=(TextView) mLayout.findViewById(R.id.btn_confirm);
        order_num_et=(EditText) mLayout.findViewById(R.id.order_num_et);
        if (!TextUtils.isEmpty(orderId)){
            order_num_et.setText(orderId);
        }
        zfb_num_et=(EditText) mLayout.findViewById(R.id.zfb_num_et);
        name_et=(EditText) mLayout.findViewById(R.id.name_et);
        cancel=(TextView) mLayout.findViewById(R.id.cancel);
        // Hidden fields are still read in comment(), so the listener gets their text even when
        // they are not shown.
        if (TextUtils.isEmpty(alipay)){
            zfb_num_et.setVisibility(View.VISIBLE);
            name_et.setVisibility(View.VISIBLE);
        }else {
            zfb_num_et.setVisibility(View.GONE);
            name_et.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the trimmed order number is required; name and account may be blank.
                if(StringUtil.isEmpty(order_num_et.getText().toString().trim())){
                    Toast.makeText(mContext, "请输入订单号", Toast.LENGTH_LONG).show();
                }else {
                    comment();
                }

            }
        });
        mLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The bounds of the content block are measured on every touch and then compared
                // with the touch point.
                int top = mLayout.findViewById(R.id.sl_comm_bot).getTop();
                int bottom = mLayout.findViewById(R.id.sl_comm_bot).getBottom();
                int left = mLayout.findViewById(R.id.sl_comm_bot).getLeft();
                int right = mLayout.findViewById(R.id.sl_comm_bot).getRight();

                int y = (int) event.getY();
                int x = (int) event.getX();
                // 点击内容区域以外时关闭
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom || x < left || x > right) {

                            dismiss();

                    }
                }
                // Returning true consumes every touch on the root layout, including those that do
                // not dismiss.
                return true;
            }
        });

        return mLayout;
    }

    /**
     * Dismisses first, then reports the untrimmed text of the three fields in the order: order
     * number, name, account.
     */
    private void comment() {
        dismiss();
        if (updateListener!=null){
            updateListener.update(order_num_et.getText().toString(), name_et.getText().toString(), zfb_num_et.getText().toString());
        }
    }

    public interface UpdateListener{
        void update(String orderNum, String name, String alipayAccount);

    }

    public interface DismissListener {
        void onDismissComplete(boolean sucess);
    }

}
