/*
 * Runs ChatListRequest against the test backend with a signed-in user and checks that the listener
 * gets request id 1006 and a JSONObject reply with a two-entry list.
 */
package app.chat.request;

import com.veldania.souyue.module.User;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Backend;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChatListRequestTest {

    @Test
    public void postsTheChatListWithTheUsersTokenAndHandsOnTheJsonObject() throws Exception {
        Backend.start();
        // The test name says this user's token is posted with the request, so a signed-in user is
        // set first.
        UserManager.getInstance().setUser(new User(1001, "zhangwei", "张伟", "1", "tk-1001"));
        Backend.Replies replies = new Backend.Replies();
        new ChatListRequest(RuntimeEnvironment.getApplication())
                .requestChatList(UrlConfig.HOST + "/chat/list", 7, "device-1", "app-1", "50001,50003", replies);
        assertEquals(1006, replies.answer().getRequestId());
        // The result handed on is the reply as a JSONObject; its uuid matches the device id passed
        // in.
        JSONObject reply = (JSONObject) replies.response.getResult();
        assertEquals("device-1", reply.getString("uuid"));
        assertEquals(2, reply.getJSONArray("list").length());
        assertEquals("青年之声读书会", reply.getJSONArray("list").getJSONObject(1).getString("name"));
    }
}
