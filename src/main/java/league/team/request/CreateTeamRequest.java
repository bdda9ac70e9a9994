/*
 * Describes the create-team call. setCreateParams fills in the form fields, the signed-in user's
 * id and name from UserManager, and the application name. getUrl points at
 * SearchConfig.createTeamUrl, and parseResponse turns the reply into a JsonObject before handing
 * it to handleResult. setCreateParams must run before the request is dispatched.
 */
package league.team.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tuita.sdk.ContextUtils;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.UserManager;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import config.SearchConfig;

public final class CreateTeamRequest extends BaseRequest {

    public CreateTeamRequest(int requestId, ResponseListener responseListener) {
        // The requestId argument is not used; every instance reports id 111111111 to its listener.
        super(111111111, responseListener);
    }

    /**
     * 请求的参数
     */
    public final void setCreateParams(String url, String team_name_edt, final int type, String phoneNum, String team_introduction_edt, String members, String area) {
        setRequestType(1, false);
        addParam("userid", UserManager.getInstance().getUserId());
        addParam("username", UserManager.getInstance().getUserName());
        addParam("interest_name", team_name_edt);
        addParam("logo", url);
        // The int type is sent as decimal text; for example, 2 becomes "2".
        addParam("type", String.valueOf(type));
        addParam("phone", phoneNum);
        addParam("desc", team_introduction_edt);
        addParam("tag", "");
        addParam("members", members);
        addParam("area", area);
        addParam("app_name", ContextUtils.getAppName(MainApplication.getInstance()));

    }

    @Override
    public final int getRequestType() {
        // Only this request class overrides getRequestType, and it always returns 1.
        return 1;
    }

    @Override
    public final Object parseResponse(JsonResult requet, String res) throws Exception {

        if (res != null) {
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(res);
            // The cast assumes the top-level JSON is an object; an array or primitive reply throws
            // ClassCastException out of parseResponse. The raw text is returned, not the parsed
            // object.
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
    private String url = SearchConfig.createTeamUrl;

    @Override
    public final String getUrl() {
        return url;
    }

}
