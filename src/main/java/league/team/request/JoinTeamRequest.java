/*
 * Builds the join call that TeamListAdapter sends. The caller picks one of two parameter sets, and
 * each also chooses the target URL. parseResponse parses the reply into a JsonObject for
 * handleResult and returns the raw text. Unlike the other request classes here, the constructor's
 * id is passed through unchanged.
 */
package league.team.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tuita.sdk.ContextUtils;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.utils.UserManager;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import config.SearchConfig;

public final class JoinTeamRequest extends BaseRequest {



	public JoinTeamRequest(int requestId, ResponseListener responseListener) {
		super(requestId, responseListener);
	}



	/**
	 * 请求的参数
	 */
	public final void setJoinParams(String circle_id) {
		setRequestType(1, false);
		addParam("user_id", UserManager.getInstance().getUserId());
		addParam("interest_id", circle_id);
		addParam("content", "");
		addParam("app_name", ContextUtils.getAppName(MainApplication.getInstance()));
		addParam("nickname", UserManager.getInstance().getUserName());
		// The URL is set here rather than in the field initializer, so getUrl returns an empty
		// string until setJoinParams or setSrpidParams has been called.
		url = SearchConfig.joinTeamUrl;
	}

	/**
	 * 请求的参数
	 */
	public final void setSrpidParams(String circle_srpid) {
		// Subscribes by srpid instead of joining by interest id, and sends no nickname or content
		// field.
		setRequestType(1, false);
		addParam("user_id", UserManager.getInstance().getUserId());
		addParam("new_srpids", circle_srpid);
		addParam("app_name", ContextUtils.getAppName(MainApplication.getInstance()));
		url = SearchConfig.subscribeSrpUrl;
	}

	@Override
	public final Object parseResponse(JsonResult requet, String res) throws Exception {

		if (res != null) {
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(res);
			// A null reply throws before parsing, and a reply whose top level is not a JSON object
			// fails at this cast.
			JsonObject jsonObject = (JsonObject) jsonElement;
			requet.setJson(jsonObject);
			handleResult(requet);
			return res;
		}
		throw new Exception("response is null");
	}

	/**
	 * 请求的路径
	 */
	private String url = "";

	@Override
	public final String getUrl() {
		return url;
	}

}
