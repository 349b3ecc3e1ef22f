package com.talvonex.hry.ui;

import com.talvonex.hry.ui.setting.BindAlipayActivity;
import com.talvonex.hry.utils.SPUtils;

/**
 * 修改支付宝: the Alipay binding form; with no "phone" extra it takes the stored user_phone.
 */
public class ModifyAlipayActivity extends BindAlipayActivity {

    @Override
    public void initData() {
        getIntent().putExtra("title", "修改支付宝");
        if (getIntent().getStringExtra("phone") == null) {
            getIntent().putExtra("phone", SPUtils.getPrefString(this, "user_phone", ""));
        }
        super.initData();
    }
}
