package com.talvonex.hry.enty;

/**
 * The "me" screen's member centre reply (data.wallet, data.order, data.hhr). Only the entries of
 * their "list" arrays are parsed into beans; the rest is read from the JSON itself.
 */
public class VIPCenter {

    public static class DataBean {

        public static class WalletBean {

            /**
             * A wallet figure: its name and value.
             */
            public static class ListBeanXX {
                private String name;
                private String val;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getVal() {
                    return val;
                }

                public void setVal(String val) {
                    this.val = val;
                }
            }
        }

        public static class OrderBean {

            /**
             * An order category: its name and icon.
             */
            public static class ListBeanX {
                private String name;
                private String img;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }
        }

        public static class HhrBean {

            /**
             * A partner figure: its name, value and icon, and where a tap on it leads.
             */
            public static class ListBean {
                private String name;
                private String val;
                private String img;
                private String skipUIIdentifier;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getVal() {
                    return val;
                }

                public void setVal(String val) {
                    this.val = val;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getSkipUIIdentifier() {
                    return skipUIIdentifier;
                }

                public void setSkipUIIdentifier(String skipUIIdentifier) {
                    this.skipUIIdentifier = skipUIIdentifier;
                }
            }
        }
    }
}
