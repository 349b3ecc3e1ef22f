package com.talvonex.hry.ui;

/**
 * 提现: its title bar and back.
 */
public class WithdrawActivity extends TitleActivity {

    public WithdrawActivity() {
        super("提现");
    }
}
