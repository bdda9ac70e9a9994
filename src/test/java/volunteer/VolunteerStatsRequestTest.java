/*
 * Sends a VolunteerStatsRequest with id 220007 through RequestManager to the local BackendServer
 * and waits on the main looper for the reply. It then checks that the reply carries the same
 * request id and that its JSON body reports cnt 3 and register 4.
 */
package volunteer;

import com.veldania.souyue.net.JsonResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import network.RequestManager;
import testutil.Backend;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VolunteerStatsRequestTest {

    @Test
    public void returnsTheVolunteerAndRegistrationCounts() {
        Backend.start();
        Backend.Replies replies = new Backend.Replies();
        RequestManager.getInstance().doRequest(new VolunteerStatsRequest(220007, replies));
        JsonResponse reply = (JsonResponse) replies.answer().getResult();
        assertEquals(220007, replies.response.getRequestId());
        assertEquals(3, reply.body.get("cnt").getAsInt());
        assertEquals(4, reply.body.get("register").getAsInt());
    }
}
