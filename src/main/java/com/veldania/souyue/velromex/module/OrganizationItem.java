package com.veldania.souyue.velromex.module;

/**
 * One count of an organisation (topics, activities, groups or members) with its page; the first
 * item also carries the organisation's logo, name and detail page.
 */
public final class OrganizationItem {

    private String title;
    /**
     * The count shown for this item, kept as text.
     */
    private String menumber;
    private String url;
    /**
     * Logo, name and detail page are set on the first item only and stay null on the others.
     */
    private String orgLogo;
    private String orgName;
    private String orgDetailUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenumber() {
        return menumber;
    }

    public void setMenumber(String menumber) {
        this.menumber = menumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgDetailUrl(String orgDetailUrl) {
        this.orgDetailUrl = orgDetailUrl;
    }
}
