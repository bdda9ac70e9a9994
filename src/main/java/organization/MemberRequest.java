/*
 * Requests one page of the friend list from a caller-supplied url under request code 1230, and
 * turns the reply body into a List of FriendListData.
 */
package organization;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.velromex.module.FriendListData;
import com.veldania.souyue.net.JsonResponse;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import java.util.List;

/**
 * 分页获取好友列表
 */
public final class MemberRequest extends BaseRequest {

    /**
     * Returned by isCancellable; false until a caller sets it.
     */
    public boolean cancellable;

    public String url;

    @Override
    public String getUrl() {
        return url;
    }

    public MemberRequest(int key, String url, ResponseListener listener) {
        super(1230, listener);
        this.url = url;
    }

    public void putPageParams(String page, String userId) {
        addParam("page", page);
        addParam("userid", userId);
    }

    @Override
    public boolean isCancellable() {
        return cancellable;
    }

    @Override
    public Object parseResponse(JsonResult request, String response) throws Exception {//父类直接返回一个JsonRepsonse对象
        JsonResponse obj = (JsonResponse) super.parseResponse(request, response);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<FriendListData> element type at runtime,
        // so Gson builds typed items instead of generic maps.
        return gson.fromJson(obj.getBody(), new TypeToken<List<FriendListData>>() {
        }.getType());
    }


}
