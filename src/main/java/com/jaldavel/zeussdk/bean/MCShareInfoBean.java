/*
 * A mutable holder for the content the game shares: a title, text, link, image and logo. Each
 * field has a setter. All but logoUrl also have a getter, and toString prints all five.
 */
package com.jaldavel.zeussdk.bean;

/**
 * What the game shares: title, text, link, image and logo.
 */
public class MCShareInfoBean {
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String logoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public String toString() {
        // Null fields print as the word null here. For example, setting only the title to "Hi"
        // gives "MCShareInfoBean{title=Hi, text=null, url=null, imageUrl=null, logoUrl=null}".
        return "MCShareInfoBean{title=" + title + ", text=" + text + ", url=" + url
                + ", imageUrl=" + imageUrl + ", logoUrl=" + logoUrl + "}";
    }
}
