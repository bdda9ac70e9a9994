/*
 * Fetches one team's details from SearchConfig.teamDetailUrl, sending the value given to setTeamId
 * as teamId. The reply is parsed into a JsonObject for handleResult, and the raw text is returned.
 */
package league.team.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import config.SearchConfig;

public final class TeamDetailRequest extends BaseRequest {

    public TeamDetailRequest(int requestId, ResponseListener responseListener) {
        // The requestId argument is not used and the id is always 220003. TeamListAdapter also
        // matches 220003 for join replies, so a listener switching on the id sees both in the same
        // case.
        super(220003, responseListener);
    }

    /**
     * 请求的参数
     */
    public final void setTeamId (String team_id) {
        setRequestType(1, false);
        addParam("teamId", team_id);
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
    private String url = SearchConfig.teamDetailUrl;

    @Override
    public final String getUrl() {
        return url;
    }

}
