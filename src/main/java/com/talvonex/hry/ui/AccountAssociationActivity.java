package com.talvonex.hry.ui;

/**
 * 账号绑定: its title bar and back.
 */
public class AccountAssociationActivity extends TitleActivity {

    public AccountAssociationActivity() {
        super("账号绑定");
    }
}
