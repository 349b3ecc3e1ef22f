package com.talvonex.hry.enty;

/**
 * A page of the data centre's top banner: a TCA figure under its name.
 */
public class TGDataCenterBannerBean {
    private String tca;
    private String name;
    private int type;

    public String getTca() {
        return tca;
    }

    public void setTca(String tca) {
        this.tca = tca;
    }

    public String getName() {
        return name;
    }

    public static TGDataCenterBannerBean createBean(String tca, String name, int type) {
        TGDataCenterBannerBean bean = new TGDataCenterBannerBean();
        bean.tca = tca;
        bean.name = name;
        bean.type = type;
        return bean;
    }
}
