package com.talvonex.hry.ui;

/**
 * 零用宝宝: its title bar and back.
 */
public class HisBabyActivity extends TitleActivity {

    public HisBabyActivity() {
        super("零用宝宝");
    }
}
