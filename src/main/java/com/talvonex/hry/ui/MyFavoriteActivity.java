package com.talvonex.hry.ui;

/**
 * 我的收藏: its title bar and back.
 */
public class MyFavoriteActivity extends TitleActivity {

    public MyFavoriteActivity() {
        super("我的收藏");
    }
}
