/*
 * Gson deserializer for BaseDelegatedMod: it reads the numeric viewType field, parses the whole
 * element as the matching concrete model and records the element's JSON text on the result.
 */
package app.delegate;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;

import java.lang.reflect.Type;

/**
 * 直播间列表 预告、回顾和直播model初始化 ---
 *
 */
public final class DelegatedModDeserializer implements
        JsonDeserializer<BaseDelegatedMod> {
    /**
     * A plain Gson with default rules, so adapters registered on the Gson that called this one
     * play no part in parsing the concrete classes.
     */
    private Gson gson;

    public DelegatedModDeserializer() {
        gson = new Gson();
    }

    @Override
    public BaseDelegatedMod deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement viewType = jsonObject.get("viewType");
        // A missing viewType makes getAsInt throw NullPointerException, and an element that is not
        // an object already fails at getAsJsonObject.
        int type = viewType.getAsInt();
        BaseDelegatedMod mod = null;
        // 10000: live, 10001: forecast, 10002: review
        if (type == 10001) {
            mod = gson.fromJson(json, ForecastInfo.class);
        } else if (type == 10000) {
            mod = gson.fromJson(json, LiveListInfo.class);
        } else if (type == 10002) {
            mod = gson.fromJson(json, LiveForshow.class);
        }
        // Any viewType other than the three listed leaves mod null, which is returned as is.
        if (mod != null) {
            mod.setmJson(json.toString());
        }
        return mod;
    }
}
