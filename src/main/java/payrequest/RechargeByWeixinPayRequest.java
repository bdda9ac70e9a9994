package payrequest;

import com.veldania.souyue.net.UrlConfig;

import network.ResponseListener;

/**
 * A WeChat recharge order (total fee in fen); body holds appid, noncestr, partnerid, prepayid,
 * timestamp and sign.
 */
public class RechargeByWeixinPayRequest extends OrderRequest {

    public RechargeByWeixinPayRequest(int requestId, ResponseListener listener) {
        // Request type 1 is fixed here, so this order is always posted.
        super(requestId, listener, 1);
    }

    @Override
    public String getUrl() {
        return UrlConfig.HOST + "/recharge/weixin/order";
    }
}
