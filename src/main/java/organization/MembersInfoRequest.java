/*
 * Asks the getMembersInfo endpoint, under the fixed request code 221012, for the members of one
 * organization for the current user, and wraps the reply text in a JsonResponse.
 */
package organization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.utils.UserManager;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

public final class MembersInfoRequest extends BaseRequest {
    public String url = baseUrl + "MobileApi/getMembersInfo";

    public MembersInfoRequest(int key, ResponseListener listener) {
        super(221012, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setMembersParams(String orgId) {
        addParam("orgId", orgId);
        addParam("userid", UserManager.getInstance().getUserId());
    }

    @Override
    public Object parseResponse(JsonResult request, String response) throws Exception {

        // A null reply is reported as an exception; otherwise the whole reply must parse to a JSON
        // object for the cast to succeed.
        if (response == null) {
            throw new Exception("response is null");
        }
        return new JsonResponse((JsonObject) new JsonParser().parse(response));
    }
}
