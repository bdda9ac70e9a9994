package com.veldania.souyue.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A JSON reply: the whole object (json) and its "body" member.
 */
public class JsonResponse {

    public final JsonObject json;

    /** The body when it is an object, else null (see getBody). */
    public final JsonObject body;

    public JsonResponse(JsonObject json) {
        this.json = json;
        JsonElement body = json.get("body");
        // A missing, null or array body leaves this field null, while getBody still returns the
        // body as it came.
        this.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    public JsonObject getJsonObject() {
        return json;
    }

    /** The body as it came: an object, an array or null. */
    public JsonElement getBody() {
        return json.get("body");
    }

    /** The url the body carries (an order string for a payment). */
    public String getUrl() {
        // Throws when the body is not an object or has no "url" member.
        return body.get("url").getAsString();
    }
}
