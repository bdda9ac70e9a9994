/*
 * Sends the league team requests through RequestManager to the local Backend and reads what each
 * request passes to its Backend.Replies listener. send parses the reply string, requires state 200
 * and returns its data object. sendRaw returns the unparsed string for replies whose message
 * matters. search and detail wrap the search and detail requests. Each request gets a fresh
 * Replies, so one request's answer is never read for another.
 */
package league.team.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import network.BaseRequest;
import network.RequestManager;
import testutil.Backend;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TeamRequestsTest {

    /**
     * Used by a test's first request; later requests in the same test make their own.
     */
    private Backend.Replies replies;

    @Before
    public void setUp() {
        Backend.start();
        replies = new Backend.Replies();
    }

    /** Sends the request and returns the reply's data; the network requests hand on the raw reply. */
    private static JsonObject send(BaseRequest request, Backend.Replies replies) {
        JsonObject reply = JsonParser.parseString(sendRaw(request, replies)).getAsJsonObject();
        // Any state other than 200 fails the test here, before the data is read.
        assertEquals(200, reply.get("state").getAsInt());
        return reply.getAsJsonObject("data");
    }

    private static String sendRaw(BaseRequest request, Backend.Replies replies) {
        RequestManager.getInstance().doRequest(request);
        // answer() yields the listener's response, and its result is the reply text, unparsed.
        return (String) replies.answer().getResult();
    }

    private static List<String> names(JsonObject data, String list, String key) {
        List<String> names = new ArrayList<String>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            names.add(e.getAsJsonObject().get(key).getAsString());
        }
        return names;
    }

    private static List<String> search(int page, String keyword) {
        Backend.Replies replies = new Backend.Replies();
        TeamSearchRequest request = new TeamSearchRequest(0, replies);
        // Pages start at 1, and the signed-in user goes with the search.
        request.setSearchParams(UserManager.getInstance().getUser(), page, keyword);
        return names(send(request, replies), "list", "team_name");
    }

    private static JsonObject detail(String teamId) {
        Backend.Replies replies = new Backend.Replies();
        TeamDetailRequest request = new TeamDetailRequest(0, replies);
        request.setTeamId(teamId);
        return send(request, replies);
    }

    @Test
    public void searchFindsTheTeamsWhoseNameHoldsTheKeywordPageByPage() {
        List<String> first = search(1, "志愿");
        List<String> second = search(2, "志愿");
        // Six matching teams split 5 and 1, so a page holds 5 and page 3 is empty.
        assertEquals(5, first.size());
        assertEquals(1, second.size());
        for (String name : first) {
            assertTrue(name, name.contains("志愿"));
        }
        assertFalse(first.contains(second.get(0)));
        assertTrue(search(3, "志愿").isEmpty());
    }

    @Test
    public void hotAndRecommendListTheirTeamsWithTheSrpToOpen() {
        TeamHotRequest hot = new TeamHotRequest(0, replies);
        hot.setPostParams();
        JsonObject hotData = send(hot, replies);
        assertEquals(4, hotData.getAsJsonArray("list").size());

        Backend.Replies recommendReplies = new Backend.Replies();
        TeamRecommendRequest recommend = new TeamRecommendRequest(0, recommendReplies);
        recommend.setPostParams();
        JsonArray list = send(recommend, recommendReplies).getAsJsonArray("list");
        // Recommend answers under request id 220004, although it was built with 0.
        assertEquals(220004, recommendReplies.response.getRequestId());
        assertEquals(3, list.size());
        // Each item's data field is itself a JSON string, parsed a second time to get the srp
        // keyword and id.
        JsonObject target = JsonParser.parseString(list.get(0).getAsJsonObject().get("data").getAsString()).getAsJsonObject();
        assertEquals("青年志愿者服务队", target.get("keyword").getAsString());
        assertEquals("srp-1", target.get("srpid").getAsString());
    }

    @Test
    public void myTeamsListsTheJoinedTeamsActivitiesOnlyForARegisteredUser() {
        // Before any sign-in the user from UserManager gets one activity; after the sign-in below
        // the same request gets two.
        MyTeamsRequest guest = new MyTeamsRequest(0, replies);
        guest.setUserParams(UserManager.getInstance().getUser());
        JsonObject guestData = send(guest, replies);
        assertEquals("[青年志愿服务月启动仪式]", names(guestData, "content", "a_name").toString());
        assertEquals("http://app.example/page/activities", guestData.getAsJsonObject("url").get("more_url").getAsString());

        UserManager.getInstance().setUser(new User(1001, "zhangwei", "张伟", "1", "tk-1001"));
        Backend.Replies registered = new Backend.Replies();
        MyTeamsRequest request = new MyTeamsRequest(0, registered);
        request.setUserParams(UserManager.getInstance().getUser());
        assertEquals("[青年志愿服务月启动仪式, 社区助老探访]", names(send(request, registered), "content", "a_name").toString());
    }

    @Test
    public void joinCountsAMemberAndTheSrpFormSubscribes() {
        UserManager.getInstance().setUser(new User(1002, "lina", "李娜", "1", "tk-1002"));
        int before = detail("4").get("team_member_number").getAsInt();
        JoinTeamRequest join = new JoinTeamRequest(220003, replies);
        join.setJoinParams("4");
        assertEquals("加入成功", JsonParser.parseString(sendRaw(join, replies)).getAsJsonObject().get("msg").getAsString());
        // Joining team 4 raises its member count by exactly one.
        assertEquals(before + 1, detail("4").get("team_member_number").getAsInt());

        Backend.Replies subscribed = new Backend.Replies();
        JoinTeamRequest subscribe = new JoinTeamRequest(220003, subscribed);
        // setSrpidParams makes the same request subscribe by srp id; team 6's member count stays
        // 0, so subscribing is not counted as joining.
        subscribe.setSrpidParams("srp-6");
        sendRaw(subscribe, subscribed);
        assertEquals(0, detail("6").get("team_member_number").getAsInt());
        Backend.Replies mine = new Backend.Replies();
        UserTeamRequest userTeams = new UserTeamRequest(0, mine);
        userTeams.setUserParams(UserManager.getInstance().getUser());
        assertEquals("[青年之声读书会, 环保志愿者小组, 青年创业沙龙, 支教志愿者团队]", names(send(userTeams, mine), "list", "team_name").toString());
    }

    @Test
    public void aCreatedTeamIsFoundBySearch() {
        UserManager.getInstance().setUser(new User(1003, "wangfang", "王芳", "1", "tk-1003"));
        CreateTeamRequest create = new CreateTeamRequest(0, replies);
        create.setCreateParams("http://images.example/team/new.png", "城市骑行俱乐部", 1, "13800000000", "周末骑行", "1004", "南京");
        JsonObject team = send(create, replies);
        // Create answers under request id 111111111, and the new team's member count comes back as
        // the string "2".
        assertEquals(111111111, replies.response.getRequestId());
        assertEquals("2", team.get("team_member_number").getAsString());
        // The new team is found right away by part of its name.
        assertEquals("[城市骑行俱乐部]", search(1, "骑行").toString());
    }

    @Test
    public void anUnknownTeamsDetailReachesTheFailureMethod() {
        TeamDetailRequest request = new TeamDetailRequest(0, replies);
        request.setTeamId("999");
        // doRequest is called directly because the answer here is a failure. The wait ends once
        // the listener's failure method has run, leaving no response and request id 220003
        // although the request was built with 0.
        RequestManager.getInstance().doRequest(request);
        Backend.await(() -> replies.error != null);
        assertNull(replies.response);
        assertEquals(220003, replies.error.getRequestId());
    }
}
