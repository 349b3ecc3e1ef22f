package com.talvonex.hry.ui;

/**
 * 新手教程: its title bar and back.
 */
public class FanLiStudyActivity extends TitleActivity {

    public FanLiStudyActivity() {
        super("新手教程");
    }
}
