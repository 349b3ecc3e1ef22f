package com.talvonex.hry.ui;

/**
 * The "超高返" goods screen as this version reaches it: its title bar with the extra "title" and
 * back. Its callers name no endpoint for the goods, so it lists none.
 */
public class HighReturnNewActivity extends TitleActivity {

    public HighReturnNewActivity() {
        super("");
    }

    @Override
    protected String title() {
        return getIntent().getStringExtra("title");
    }
}
