package com.talvonex.hry.ui.transaction;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonex.hry.R;

/**
 * Shows a payee's collection QR code large: extra "url" is the image, "type" 1 Alipay or 2
 * WeChat, and "name" the payee's name when there is one.
 */
public class PaymentCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_code);
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 2 ? "微信收款码" : "支付宝收款码");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.name_tv)).setText(TextUtils.isEmpty(name) ? "" : "收款人：" + name);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url) && !url.equals("null")) {
            Glide.with(this).load(url).dontAnimate().error(R.drawable.default_head)
                    .into((ImageView) findViewById(R.id.code_iv));
        }
    }
}
