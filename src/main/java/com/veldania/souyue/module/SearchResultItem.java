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

    public void keyword_$eq(String keyword) {
        this.keyword = keyword;
    }

    public void srpId_$eq(String srpId) {
        this.srpId = srpId;
    }

    public void url_$eq(String url) {
        this.url = url;
    }

    public void title_$eq(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title + " " + url;
    }
}
