/*
 * Builds the request for the addOrg endpoint under the fixed request code 221010. One of the two
 * setters fills the form parameters, getUrl gives the address, and parseResponse turns the reply
 * text into a JsonResponse.
 */
package organization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

public final class AddOrgRequest extends BaseRequest {
    public String addOrgUrl = baseUrl + "MobileApi/addOrg";

    public AddOrgRequest(int key, ResponseListener listener) {
        super(221010, listener);
    }

    @Override
    public String getUrl() {
        return addOrgUrl;
    }

    /**
     * With optType 1, the current user's name and nickname and the stored KEY_LAT and KEY_LNG
     * values (empty string when absent) are added first. Every optType then sends orgId, the
     * current user id and optType as actType, so optType 2 sends only those three.
     */
    public void setParams(String orgId, int optType) {

        // 增加用户的用户名和昵称
        if(optType == 1) {
            addParam("username", UserManager.getInstance().getUserName());
            addParam("nickname", UserManager.getInstance().getNickname());
            PreferenceUtils.init();
            addParam("lat", PreferenceUtils.getString("KEY_LAT", ""));
            PreferenceUtils.init();
            addParam("lng", PreferenceUtils.getString("KEY_LNG", ""));
        }

        addParam("orgId", orgId);
        addParam("userid", UserManager.getInstance().getUserId());
        addParam("actType", String.valueOf(optType));
    }

    /**
     * Sends the given ids as userid in place of the current user, with actType fixed to "1".
     */
    public void setParamsWithIds(String orgId, int optType, String ids) {
            PreferenceUtils.init();
            addParam("lat", PreferenceUtils.getString("KEY_LAT", ""));
            PreferenceUtils.init();
            addParam("lng", PreferenceUtils.getString("KEY_LNG", ""));
        addParam("orgId", orgId);
        addParam("userid", ids);
        addParam("actType", "1");
    }

    @Override
    public Object parseResponse(JsonResult request, String response) throws Exception {

        if (response == null) {
            throw new Exception("response is null");
        }
        // The cast needs the reply to be a JSON object; an array or primitive at the top fails
        // with ClassCastException.
        return new JsonResponse((JsonObject) new JsonParser().parse(response));
    }
}
