/*
 * Requests the signed-in user's team list under id 220002, ignoring the requestId argument.
 * setUserParams adds user fields only for a user whose userType is "1" and whose name is
 * non-empty. parseResponse parses the reply into a JsonObject for handleResult and returns the raw
 * text.
 */
package league.team.request;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.module.User;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import config.SearchConfig;

/**
 * 兴趣部落的请求
 */
public final class MyTeamsRequest extends BaseRequest {
    public MyTeamsRequest(int requestId, ResponseListener responseListener) {
        super(220002, responseListener);
    }
    /**
     * 请求的参数
     */
    public final void setUserParams(User user) {
        setRequestType(1, false);
        String name = null;
        // For example, a null user or one with userType "0" leaves name null, so only the
        // publisher parameter is sent.
        if (user != null && "1".equals(user.userType())) {
            name = user.name();
        }
        if (!TextUtils.isEmpty(name)) {
            // The page size is fixed at 10.
            addParam("limit", "10");
            addParam("userid", user.userId() + "");
            addParam("username", user.userName());
            addParam("md5", "");
        }
		// Added in every case, including when the user fields are skipped.
		addParam("publisher", "jlqnzs");
    }
    @Override
    public final Object parseResponse(JsonResult requet, String res) throws Exception {

        if (res != null) {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(res);
            JsonObject jsonObject = (JsonObject) jsonElement;
            requet.setJson(jsonObject);
            handleResult(requet);
            return res;
        }
        throw new Exception("response is null");
    }

    /**
     * 请求的路径
     */
    private String url = SearchConfig.myTeamUrl;

    @Override
    public final String getUrl() {
        return url;
    }
}
