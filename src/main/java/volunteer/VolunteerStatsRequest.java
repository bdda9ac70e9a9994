package volunteer;

import com.veldania.souyue.net.UrlConfig;

import network.BaseRequest;
import network.ResponseListener;

/**
 * The numbers of volunteers and of registrations: a JsonResponse whose body has cnt and register.
 */
public final class VolunteerStatsRequest extends BaseRequest {

    public VolunteerStatsRequest(int requestId, ResponseListener listener) {
        // No setRequestType call, so BaseRequest's default request type applies.
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return UrlConfig.HOST + "/volunteer/stats";
    }
}
