package com.talvonex.hry.ui.agent;

import com.talvonex.hry.ui.TitleActivity;

/**
 * 申请节点: its title bar and back.
 */
public class ApplicationAgentActivity extends TitleActivity {

    public ApplicationAgentActivity() {
        super("申请节点");
    }
}
