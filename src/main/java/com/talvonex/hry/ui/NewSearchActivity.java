package com.talvonex.hry.ui;

/**
 * The search screen as this version reaches it: its title bar and back.
 */
public class NewSearchActivity extends TitleActivity {

    public NewSearchActivity() {
        super("搜索");
    }
}
