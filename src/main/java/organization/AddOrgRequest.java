package organization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;

import request.BaseRequest;
import request.JsonResult;
import request.ResponseListener;

public final class AddOrgRequest extends BaseRequest {
    public String addOrgUrl = baseUrl + "MobileApi/addOrg";

    public AddOrgRequest(int key, ResponseListener listener) {
        // The key argument is ignored; this request always registers with 221010.
        super(221010, listener);
    }

    @Override
    public String getUrl() {
        return addOrgUrl;
    }

    /**
     * optType 1 also sends username, nickname and the stored coordinates; other values send only
     * orgId, userid and actType.
     */
    public void setParams(String orgId, int optType) {

        // 增加用户的用户名和昵称
        if(optType == 1) {
            putParam("username", UserManager.getInstance().getUsername());
            putParam("nickname", UserManager.getInstance().getNickname());
            // init is called before each read, presumably so the preferences store is ready;
            // missing coordinates are sent as empty strings.
            PreferenceUtils.init();
            putParam("lat", PreferenceUtils.getString("KEY_LAT", ""));
            PreferenceUtils.init();
            putParam("lng", PreferenceUtils.getString("KEY_LNG", ""));
        }

        putParam("orgId", orgId);
        putParam("userid", UserManager.getInstance().getUserId());
        putParam("actType", String.valueOf(optType));
    }

    /**
     * ids is sent as userid in place of the current user, and actType is fixed at "1" whatever
     * optType is.
     */
    public void setParamsWithIds(String orgId, int optType, String ids) {
            PreferenceUtils.init();
            putParam("lat", PreferenceUtils.getString("KEY_LAT", ""));
            PreferenceUtils.init();
            putParam("lng", PreferenceUtils.getString("KEY_LNG", ""));
        putParam("orgId", orgId);
        putParam("userid", ids);
        putParam("actType", "1");
    }

    @Override
    public Object parseResponse(JsonResult request, String response) throws Exception {

        if (response == null) {
            throw new Exception("response is null");
        }
        // The body must be a JSON object; an array or primitive fails the cast.
        return new JsonResponse((JsonObject) new JsonParser().parse(response));
    }
}
