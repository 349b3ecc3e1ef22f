package com.talvonex.hry.enty;

/**
 * A "candy say" article: its list card (shorttitle, image, article_banner, talent
 * category and goods count) and its author and counters for the detail page. checktime is
 * in seconds.
 */
public class TGCandySayBean {
    private String id;
    private String shorttitle;
    private String image;
    private String article_banner;
    private String article;
    private String talentcat;
    private String itemnum;
    private String name;
    private String head_img;
    private String talent_name;
    private String checktime;
    private String readtimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShorttitle() {
        return shorttitle;
    }

    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getArticle_banner() {
        return article_banner;
    }

    public void setArticle_banner(String article_banner) {
        this.article_banner = article_banner;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getTalentcat() {
        return talentcat;
    }

    public void setTalentcat(String talentcat) {
        this.talentcat = talentcat;
    }

    public String getItemnum() {
        return itemnum;
    }

    public void setItemnum(String itemnum) {
        this.itemnum = itemnum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getTalent_name() {
        return talent_name;
    }

    public void setTalent_name(String talent_name) {
        this.talent_name = talent_name;
    }

    public String getChecktime() {
        return checktime;
    }

    public void setChecktime(String checktime) {
        this.checktime = checktime;
    }

    public String getReadtimes() {
        return readtimes;
    }

    public void setReadtimes(String readtimes) {
        this.readtimes = readtimes;
    }
}
