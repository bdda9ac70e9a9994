/*
 * Holds server addresses for the enterprise and shop pages, chosen once when the class loads. Four
 * switches on UrlConfig.SOUYUE_SERVICE pick the base, image, shop and open hosts. The remaining
 * constants are paths appended to those hosts, so each derived URL follows the same service
 * setting. urlEncode is a standalone helper for query values.
 */
package league.team.request;

import com.veldania.souyue.net.UrlConfig;

import http.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 路径
 */
public final class ServerUrls {

	private static HttpHelper httpHelper = new HttpHelper();

	private static final String baseUrl;

	// 图片请求路径
	public static final String imageHostUrl;

	/**
	 * Unlike the other URL fields, this one is not final, so code can reassign it after the class
	 * loads.
	 */
	public static String shopUrl;

	public static final String openUrl;

	// rest服务地址
	public static final String restUrl;

	// 用户信息
	public static final String profileUrl;

	// 商家详情
	public static final String entInfoUrl;

	// 商品
	public static final String goodsUrl;

	// 新闻
	public static final String newsUrl;

	// 商家首页
	public static final String homepageUrl;

	public static final String branchUrl;
	// 公告
	public static final String bulletinUrl;
	// 专辑
	public static final String topicUrl;
	// 优惠券
	public static final String couponUrl;

	public static final String orderMealUrl;

	static {

		// Values 0 and 1 select their own hosts. Value 2 and any other value share the same hosts
		// in this switch and the three that follow.
		switch (UrlConfig.SOUYUE_SERVICE) {

		case 0:
			baseUrl = "http://203.0.113.10:8280";
			break;

		case 1:
			baseUrl = "http://203.0.113.11:8280";
			break;
		case 2:
			baseUrl = "http://service.example";
			break;
		default:
			baseUrl = "http://service.example";
			break;
		}
		switch (UrlConfig.SOUYUE_SERVICE) {
		case 0:
			imageHostUrl = "http://203.0.113.10";
			break;

		case 1:
			imageHostUrl = "http://203.0.113.11";
			break;
		case 2:
			imageHostUrl = "http://images.example";
			break;
		default:
			imageHostUrl = "http://images.example";
			break;
		}

		switch (UrlConfig.SOUYUE_SERVICE) {

		case 0:
			shopUrl = "http://203.0.113.12:8122/index.aspx";
			break;

		case 1:
			shopUrl = "http://shop-stable.example/company/index.aspx";
			break;
		case 2:
			shopUrl = "http://shop.example/company/index.aspx";
			break;

		default:

			shopUrl = "http://shop.example/company/index.aspx";
			break;
		}
		switch (UrlConfig.SOUYUE_SERVICE) {

		case 0:
			openUrl = "http://203.0.113.13";
			break;

		case 1:
			openUrl = "http://open.example";
			break;
		case 2:
			openUrl = "http://open.example";
			break;
		default:
			openUrl = "http://open.example";
			break;
		}

		restUrl = baseUrl + "/ent/rest";
		// Built from UrlConfig.HOST instead of baseUrl, so the service switch above does not
		// choose its host.
		profileUrl = UrlConfig.HOST + "/user/profiles.groovy";
		entInfoUrl = baseUrl + "/ent/desc/entinfo";
		goodsUrl = baseUrl + "/ent/desc/goods";
		newsUrl = baseUrl + "/ent/desc/news";
		homepageUrl = baseUrl + "/ent/homepage/index";
		branchUrl = baseUrl + "/ent/desc/mendian";
		bulletinUrl = baseUrl + "/ent/desc/bulletin";
		topicUrl = baseUrl + "/ent/desc/topic";
		couponUrl = baseUrl + "/ent/desc/coupon";

		// String.format fills the two %s placeholders in order, first sname and then sid.
		orderMealUrl = openUrl + "/ordermeal.html?sname=%s&sid=%s";

	}

	/**
	 * 对字符创进行URL编码
	 * 
	 * @param encode
	 * @return
	 */
	public static String urlEncode(String encode, String charsetName) {
		// Null and empty input both return an empty string without calling URLEncoder.
		if (encode == null || encode.length() == 0) {
			encode = "";
		} else {
			try {
				// For example, "a b" with "UTF-8" becomes "a+b". If the charset name is
				// unsupported, the exception is printed and the input is returned unencoded.
				encode = URLEncoder.encode(encode, charsetName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return encode;
	}
}
