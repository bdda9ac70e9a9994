/*
 * Loads the hot team list under fixed id 220001, ignoring the requestId argument. It sends no
 * parameters of its own. The list is selected by flag=2 on the shared recommend URL, which
 * TeamRecommendRequest calls with flag=1.
 */
package league.team.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import config.SearchConfig;

public final class TeamHotRequest extends BaseRequest {

    public TeamHotRequest(int requestId, ResponseListener responseListener) {
        super(220001, responseListener);
    }

    /**
     * 请求的参数
     */
    public final void setPostParams() {
        setRequestType(1, false);
    }

    @Override
    public final Object parseResponse(JsonResult requet, String res) throws Exception {

        if (res != null) {
            // The parsed object goes into the JsonResult for handleResult, while the method
            // returns the raw reply text.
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
    private String url = SearchConfig.recommendTeamUrl + "?flag=2";

    @Override
    public final String getUrl() {
        return url;
    }

}
