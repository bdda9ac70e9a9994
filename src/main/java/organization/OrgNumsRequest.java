/*
 * Fetches an organization's topic, activity, group chat and member counts from getNumsInfo under
 * request code 221011 and turns them into a list of OrganizationItem rows. putTypeAndOrg sets the
 * form parameters before sending. parseResponse first lets the base class build a JsonResponse,
 * then reads it. Each of the four sections becomes one item with a fixed Chinese title, its count
 * and its url, and the organization's logo, name and detail url are attached to the first item.
 */
package organization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.velromex.module.OrganizationItem;
import com.veldania.souyue.net.JsonResponse;

import network.BaseRequest;
import network.JsonResult;
import network.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取组织的话题、活动、群聊和成员数量
 */
public final class OrgNumsRequest extends BaseRequest {
    /**
     * Returned by isCancellable; false unless a caller sets it.
     */
    public boolean cancellable;
    public final String url = baseUrl + "MobileApi/getNumsInfo";

    public OrgNumsRequest(int key, ResponseListener listener) {
        super(221011, listener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void putTypeAndOrg(String type, String orgId) {
        addParam("actType", type);
        addParam("orgId", orgId);
    }

    @Override
    public boolean isCancellable() {
        return cancellable;

    }

    @Override
    public Object parseResponse(JsonResult request, String response) throws Exception {//父类直接返回一个JsonRepsonse对象
        JsonResponse obj = (JsonResponse) super.parseResponse(request, response);

        // Items are added in the fixed order topic, activity, group, member, skipping any key the
        // reply lacks. A reply with only act and member yields two items, act first. A key that is
        // present must hold an object with both its count and url fields.
        List<OrganizationItem> items = new ArrayList<OrganizationItem>();
        // 话题
        JsonElement topicObj = obj.getJsonObject().get("topic");
        if(topicObj != null) {
            OrganizationItem item = new OrganizationItem();
            JsonObject object = topicObj.getAsJsonObject();
            item.setTitle("话题");
            item.setMenumber(object.get("topicNum").getAsString());
            item.setUrl(object.get("topicUrl").getAsString());

            items.add(item);
        }

        // 活动
        JsonElement actObj = obj.getJsonObject().get("act");
        if(actObj != null) {
            OrganizationItem item = new OrganizationItem();
            JsonObject object = actObj.getAsJsonObject();
            item.setTitle("活动");
            item.setMenumber(object.get("actNum").getAsString());
            item.setUrl(object.get("actUrl").getAsString());

            items.add(item);
        }


        // 群聊
        JsonElement groupObj = obj.getJsonObject().get("group");
        if(groupObj != null) {
            OrganizationItem item = new OrganizationItem();
            JsonObject object = groupObj.getAsJsonObject();
            item.setTitle("群聊");
            item.setMenumber(object.get("groupNum").getAsString());
            item.setUrl(object.get("groupUrl").getAsString());

            items.add(item);
        }

        // 成员
        JsonElement memberObj = obj.getJsonObject().get("member");
        if(memberObj != null) {
            OrganizationItem item = new OrganizationItem();
            JsonObject object = memberObj.getAsJsonObject();
            item.setTitle("成员");
            item.setMenumber(object.get("memberNum").getAsString());
            item.setUrl(object.get("memberUrl").getAsString());

            items.add(item);
        }

        // 组织logo, 放到第一个items中
        JsonElement orgLogoObj = obj.getJsonObject().get("orgLogo");

        // The name is applied only together with a logo; a name without a logo is dropped.
        JsonElement orgNameObj = obj.getJsonObject().get("orgName");

        // 组织详情url 放到第一个items中
        JsonElement orgUrlObj = obj.getJsonObject().get("orgDetailUrl");

        // Logo and name go onto the first item present, which is the topic only when topic exists.
        // A logo without a name keeps the logo alone.
        if(orgLogoObj!= null && !orgLogoObj.isJsonNull() && items.size() > 0) {
            items.get(0).setOrgLogo(orgLogoObj.getAsString());
            if (orgNameObj != null && !orgNameObj.isJsonNull()) {
                items.get(0).setOrgName(orgNameObj.getAsString());
            }
        }

        // The detail url is set whether or not a logo was present, but like the logo it needs at
        // least one item to land on.
        if(orgUrlObj!= null && !orgUrlObj.isJsonNull() && items.size() > 0) {
            items.get(0).setOrgDetailUrl(orgUrlObj.getAsString());
        }

        // Empty when none of the four sections is in the reply, and then logo, name and detail url
        // are not returned at all.
        return items;
    }
}
