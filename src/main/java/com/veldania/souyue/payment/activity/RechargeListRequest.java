package com.veldania.souyue.payment.activity;

import com.veldania.souyue.live.net.LiveNetResponse;
import com.veldania.souyue.live.net.LiveResponseListener;
import com.veldania.souyue.utils.UserManager;

/**
 * The recharge options and the pay types offered: body {"rechargeList": [...], "rechargeType": [...]}.
 */
public class RechargeListRequest extends LiveNetResponse {

    public RechargeListRequest(int requestId, LiveResponseListener listener) {
        super(requestId, listener);
    }

    /** Fills the parameters before the request is sent: the list is asked for the signed-in user. */
    public void execute() {
        // The id is read when execute runs. A change of user after that is not reflected in this
        // request.
        addParam("userId", String.valueOf(UserManager.getInstance().getUserId()));
    }

    @Override
    public String getUrl() {
        return "live/recharge/list";
    }
}
