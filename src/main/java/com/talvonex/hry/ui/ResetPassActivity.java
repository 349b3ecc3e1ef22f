package com.talvonex.hry.ui;

/**
 * 找回密码: its title bar and back.
 */
public class ResetPassActivity extends TitleActivity {

    public ResetPassActivity() {
        super("找回密码");
    }
}
