package com.veldania.souyue.league.util;

import android.content.Context;
import android.content.Intent;

import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.league.modle.CarouselAdItem;
import com.veldania.souyue.utils.TeamIntentLauncher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens what a banner points at, by its type as the league home's icons do: "3" a web page,
 * "4" and "5" a search result page for the keyword and srpid in the banner's data; other types
 * open nothing.
 */
public final class AdJumpHelper {

    public static void jump(Context context, CarouselAdItem item) throws JSONException {
        // Types are compared as strings; a null or unknown type matches no branch and opens
        // nothing.
        if ("3".equals(item.type)) {
            TeamIntentLauncher.openWeb(context, item.url, "interactWeb");
        } else if ("4".equals(item.type) || "5".equals(item.type)) {
            // item.data is itself a JSON string; when it does not parse, the JSONException goes
            // out to the caller and nothing opens.
            CarouselAdItem target = CarouselAdItem.newInstanceWithStr(new JSONObject(item.data));
            Intent intent = new Intent(context, SRPActivity.class);
            intent.putExtra("keyword", target.keyword);
            intent.putExtra("srpId", target.srpid);
            // md5 comes from the outer banner, while keyword and srpid come from the nested
            // target.
            intent.putExtra("md5", item.md5);
            context.startActivity(intent);
        }
    }
}
