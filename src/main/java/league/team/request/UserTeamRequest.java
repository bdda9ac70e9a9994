/*
 * Fetches the teams of a given user under fixed id 220003, the same id TeamDetailRequest and
 * TeamSearchRequest report. A listener handling more than one of these must therefore tell them
 * apart by something other than the id. setUserParams sends the user id and application name, and
 * parseResponse parses the reply for handleResult and returns the raw text.
 */
package league.team.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tuita.sdk.ContextUtils;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.User;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import config.SearchConfig;

/**
 * 兴趣部落的请求
 */
public final class UserTeamRequest extends BaseRequest {

    public UserTeamRequest(int requestId, ResponseListener responseListener) {
        super(220003, responseListener);
    }

    /**
     * 请求的参数
     */
    public final void setUserParams(User user) {
        setRequestType(1, false);
        // Unlike MyTeamsRequest, there is no null or userType check, so user must be non-null.
        // Appending an empty string turns the id into text.
        addParam("userId", user.userId() + "");
        addParam("app_name", ContextUtils.getAppName(MainApplication.getInstance()));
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
    private String url = SearchConfig.userTeamUrl;

    @Override
    public final String getUrl() {
        return url;
    }

}
