/*
 * Searches teams by keyword one page at a time, under fixed id 220003 whatever requestId is
 * passed. setSearchParams sends the user id, page number, keyword and application name.
 * parseResponse parses the reply into a JsonObject for handleResult and returns the raw text.
 */
package league.team.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tuita.sdk.ContextUtils;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.User;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import config.SearchConfig;

public final class TeamSearchRequest extends BaseRequest {

	public TeamSearchRequest(int requestId, ResponseListener responseListener) {
		super(220003, responseListener);
	}
	/**
	 * 搜索的参数
	 */
	public final void setSearchParams(User user, int currentPage, String search_kw) {
		setRequestType(1, false);
		// user must be non-null because userId() is called on it directly. The page is sent as
		// decimal text; for example, 3 becomes "3".
		addParam("user_id", user.userId() + "");
		addParam("page", String.valueOf(currentPage));
		addParam("keyword", search_kw);
		addParam("app_name", ContextUtils.getAppName(MainApplication.getInstance()));
	}

	@Override
	public final Object parseResponse(JsonResult requet, String res) throws Exception {

		if (res != null) {
			JsonParser jsonParser = new JsonParser();
			JsonElement jsonElement = jsonParser.parse(res);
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
	private String url = SearchConfig.searchTeamUrl;

	@Override
	public final String getUrl() {
		return url;
	}

}
