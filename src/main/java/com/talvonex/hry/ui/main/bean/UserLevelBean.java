package com.talvonex.hry.ui.main.bean;

/**
 * A user level as configured by the server: the TCA it takes.
 */
public class UserLevelBean {
    private String level_tca;

    public String getLevel_tca() {
        return level_tca;
    }

    public void setLevel_tca(String level_tca) {
        this.level_tca = level_tca;
    }
}
