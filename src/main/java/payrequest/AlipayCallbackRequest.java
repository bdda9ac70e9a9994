package payrequest;

import com.veldania.souyue.net.UrlConfig;

import network.BaseRequest;
import network.ResponseListener;

/**
 * Tells the server that Alipay paid an order: the pay task's result is posted, and the server
 * credits the order's coins.
 */
public class AlipayCallbackRequest extends BaseRequest {

    public AlipayCallbackRequest(int requestId, ResponseListener listener) {
        super(requestId, listener);
        // Request type 1 with false, the same pair the recharge orders use when they are posted.
        setRequestType(1, false);
    }

    /**
     * Sent under the key result: the pay task's result string as it came back.
     */
    public void setPayResult(String result) {
        addParam("result", result);
    }

    @Override
    public String getUrl() {
        return UrlConfig.HOST + "/recharge/alipay/callback";
    }
}
