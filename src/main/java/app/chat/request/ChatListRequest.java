/*
 * Sends the chat-list request with code 1006, posting uuid, appid, the current user token and the
 * chat list string through the shared request queue, and parses a 1006 reply body into a
 * JSONObject while other codes go to the base parser.
 */
package app.chat.request;

import android.content.Context;

import com.veldania.souyue.utils.UserManager;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import org.json.JSONObject;

/**
 *
 * 获取聊天列表 (1006)
 */
public class ChatListRequest extends BaseRequest
{

    public ChatListRequest(Context context)
    {
        super(context, ChatListRequest.class.getName());
        this.context = context;
    }
    
    /**
     * 获取聊天列表，id 不参与请求
     */
    public final void requestChatList(String url, int id, String uuid, String appid, String chatList,
            ResponseListener listener)
    {
        JsonResult jsonResult = new JsonResult();
        jsonResult.setRequestCode(1006);
        jsonResult.addParam("uuid", uuid);
        jsonResult.addParam("appid", appid);
        // The token is read from UserManager on each call rather than kept by this request.
        jsonResult.addParam("token", UserManager.getInstance().getToken());
        jsonResult.addParam("chat_list", chatList);
        jsonResult.setTag(this);
        jsonResult.setResponseListener(listener);
        jsonResult.setMethod(1);
        jsonResult.setUrl(url);
        requestQueue.add(jsonResult);
    }

    @Override
    public final Object parseResponse(JsonResult jsonResult, String str)
            throws Exception
    {
        Object result = null;
        // Dispatches on the code set in requestChatList, so only 1006 replies become JSONObjects;
        // a 1006 body that is not valid JSON throws.
        switch (jsonResult.getRequestCode())
        {
        case 1006:
            result = new JSONObject(str);
            break;
        default:
            result = super.parseResponse(jsonResult, str);
        }
        return result;
    }
    
}
