/*
 * A serializable search hit filled through setters, so it can be passed in an Intent or Bundle;
 * toString gives title and url separated by a space.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * A search result handed to a page (keyword, srpId, url, title).
 */
public class SearchResultItem implements Serializable {

    private String keyword;
    private String srpId;
    private String url;
    private String title;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // An unset field prints as "null".
        return title + " " + url;
    }
}
