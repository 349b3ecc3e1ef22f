package com.talvonex.hry.ui;

/**
 * 个人信息: its title bar and back.
 */
public class PersonalMsgActivity extends TitleActivity {

    public PersonalMsgActivity() {
        super("个人信息");
    }
}
