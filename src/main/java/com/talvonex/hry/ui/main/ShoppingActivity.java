package com.talvonex.hry.ui.main;

import com.talvonex.hry.ui.TitleActivity;

/**
 * 购物: its title bar and back.
 */
public class ShoppingActivity extends TitleActivity {

    public ShoppingActivity() {
        super("购物");
    }
}
