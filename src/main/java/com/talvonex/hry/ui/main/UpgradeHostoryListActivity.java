package com.talvonex.hry.ui.main;

import com.talvonex.hry.ui.TitleActivity;

/**
 * 升级记录: its title bar and back.
 */
public class UpgradeHostoryListActivity extends TitleActivity {

    public UpgradeHostoryListActivity() {
        super("升级记录");
    }
}
