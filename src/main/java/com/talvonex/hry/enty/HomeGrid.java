package com.talvonex.hry.enty;

/**
 * An entry of the home screen's banner and shop-type lists: what it shows (title or name,
 * img) and where a tap leads (url, skipUIIdentifier). is_check is "1" for a shop type that is on.
 */
public class HomeGrid {
    private String title;
    private String name;
    private String img;
    private String url;
    private String skipUIIdentifier;
    private String is_check;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSkipUIIdentifier() {
        return skipUIIdentifier;
    }

    public void setSkipUIIdentifier(String skipUIIdentifier) {
        this.skipUIIdentifier = skipUIIdentifier;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }
}
