package payrequest;

import com.veldania.souyue.net.UrlConfig;

import network.ResponseListener;

/**
 * An Alipay recharge order (total fee in yuan), sent with the given request type (1 = POST); body.url
 * is the order string for the pay task.
 */
public class RechargeByAlipayRequest extends OrderRequest {

    /**
     * Unlike the WeChat order, the caller picks the request type; 1 posts the order.
     */
    public RechargeByAlipayRequest(int requestId, ResponseListener listener, int requestType) {
        super(requestId, listener, requestType);
    }

    @Override
    public String getUrl() {
        return UrlConfig.HOST + "/recharge/alipay/order";
    }
}
