package payrequest;

import com.veldania.souyue.module.User;

import network.BaseRequest;
import network.ResponseListener;

/**
 * A recharge order, posted: the order's fields as the screen fills them and the paying user. The
 * reply has out_trade_no once the order is made (else msg) and the pay data in body.
 */
abstract class OrderRequest extends BaseRequest {

    /**
     * The order of these keys is the order setOrderInfo takes its arguments in.
     */
    private static final String[] ORDER_KEYS = {"subject", "body", "goods_id", "description", "show_url",
            "total_fee", "attach", "count"};

    OrderRequest(int requestId, ResponseListener listener, int requestType) {
        super(requestId, listener);
        setRequestType(requestType, false);
    }

    /** subject, body, goods id, description, show url, total fee, attach, count. */
    public void setOrderInfo(String... info) {
        // Loops over the keys, not the arguments: fewer than eight values throws
        // ArrayIndexOutOfBoundsException, and extra values are ignored.
        for (int i = 0; i < ORDER_KEYS.length; i++) {
            addParam(ORDER_KEYS[i], info[i]);
        }
    }

    public void setUser(User user) {
        // A null user throws NullPointerException here.
        addParam("userId", user.userId());
    }
}
