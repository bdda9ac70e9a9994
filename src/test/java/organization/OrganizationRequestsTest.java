/*
 * Checks the organization requests against the local Backend. A request goes through
 * RequestManager, and send returns the result its Replies listener received: a JsonResponse or a
 * list of parsed items, depending on the request. The join test stores coordinates in
 * PreferenceUtils, joins organization 2, then reads the member back through member and the counts
 * through OrgNumsRequest. The second test reads a member of organization 1 and pages a friend
 * list.
 */
package organization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.JsonResponse;
import com.veldania.souyue.utils.PreferenceUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.velromex.module.FriendListData;
import com.veldania.souyue.velromex.module.OrganizationItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import network.BaseRequest;
import network.RequestManager;
import testutil.Backend;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OrganizationRequestsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static Object send(BaseRequest request, Backend.Replies replies) {
        RequestManager.getInstance().doRequest(request);
        return replies.answer().getResult();
    }

    private static JsonObject member(String orgId, String userId) {
        Backend.Replies replies = new Backend.Replies();
        MembersInfoRequest request = new MembersInfoRequest(0, replies);
        request.setMembersParams(orgId);
        // The body is a JSON array of members; member returns the one with that userid, or null
        // when none matches.
        JsonArray members = ((JsonResponse) send(request, replies)).getBody().getAsJsonArray();
        for (JsonElement m : members) {
            if (m.getAsJsonObject().get("userid").getAsString().equals(userId)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void joiningSendsTheNamesAndStoredCoordinatesAndCountsTheMember() {
        UserManager.getInstance().setUser(new User(1004, "liuyang", "刘洋", "1", "tk-1004"));
        // Stored as strings before the join, and read back unchanged from the member record.
        PreferenceUtils.getInstance().putString("KEY_LAT", "30.27");
        PreferenceUtils.getInstance().putString("KEY_LNG", "120.15");
        Backend.Replies replies = new Backend.Replies();
        AddOrgRequest join = new AddOrgRequest(0, replies);
        join.setParams("2", 1);
        JsonResponse reply = (JsonResponse) send(join, replies);
        // The join answers under request id 221010 and reports the organization's member count, 1
        // after this first join.
        assertEquals(221010, replies.response.getRequestId());
        assertEquals(1, reply.body.get("memberNum").getAsInt());

        JsonObject member = member("2", "1004");
        assertEquals("liuyang", member.get("username").getAsString());
        assertEquals("刘洋", member.get("nickname").getAsString());
        assertEquals("30.27", member.get("lat").getAsString());
        assertEquals("120.15", member.get("lng").getAsString());

        Backend.Replies counted = new Backend.Replies();
        OrgNumsRequest nums = new OrgNumsRequest(0, counted);
        nums.putTypeAndOrg("1", "2");
        @SuppressWarnings("unchecked")
        List<OrganizationItem> items = (List<OrganizationItem>) send(nums, counted);
        // Four items: the first carries the organization's name, and the last is the member count
        // with no org name, reading "1" after the join.
        assertEquals(4, items.size());
        assertEquals("话题", items.get(0).getTitle());
        assertEquals("大学生社团联盟", items.get(0).getOrgName());
        assertNull(items.get(3).getOrgName());
        assertEquals("成员", items.get(3).getTitle());
        assertEquals("1", items.get(3).getMenumber());
    }

    @Test
    public void membersComeAsPagesOfFriendListData() {
        assertEquals("李娜", member("1", "1002").get("nickname").getAsString());

        Backend.Replies replies = new Backend.Replies();
        // The URL is passed in by the caller; the reply comes under request id 1230.
        MemberRequest request = new MemberRequest(0, "http://org.example/MobileApi/getFriendList", replies);
        request.putPageParams("1", "1001");
        @SuppressWarnings("unchecked")
        List<FriendListData> friends = (List<FriendListData>) send(request, replies);
        assertEquals(1230, replies.response.getRequestId());
        assertEquals(1, friends.size());
        // Pictures stay one comma-joined string of URLs.
        assertEquals("http://images.example/u/1002a.jpg,http://images.example/u/1002b.jpg", friends.get(0).getPictures());

        Backend.Replies next = new Backend.Replies();
        MemberRequest page2 = new MemberRequest(0, "http://org.example/MobileApi/getFriendList", next);
        page2.putPageParams("2", "1001");
        // Page 2 is empty, so page 1 held the only friend.
        assertTrue(((List<?>) send(page2, next)).isEmpty());
    }
}
