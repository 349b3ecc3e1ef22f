package com.talvonex.hry.ui;

/**
 * 修改支付宝: its title bar and back.
 */
public class ModifyAlipayActivity extends TitleActivity {

    public ModifyAlipayActivity() {
        super("修改支付宝");
    }
}
