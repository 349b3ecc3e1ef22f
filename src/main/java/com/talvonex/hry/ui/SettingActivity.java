package com.talvonex.hry.ui;

/**
 * 设置: its title bar and back.
 */
public class SettingActivity extends TitleActivity {

    public SettingActivity() {
        super("设置");
    }
}
