package com.veldania.souyue.velromex.module;

/** A member shown in a feed row's avatar strip. */
public class FriendUser {

    private final String id;
    private final String name;
    private final String imageUrl;

    /**
     * Every field is set once here, and only the image url is exposed.
     */
    public FriendUser(String id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
