/*
 * Builds request parameters for the main screen and sends each request as an asynchronous HTTP GET
 * through HttpTools. The requests cover banners, version checks, skins, unread messages, travel
 * ids, coupons, company config, user info and login points. Most methods pass the JSON reply to a
 * BusinessContract.MainListener, but cacheCityInfo and initStandard write results to SPUtils
 * storage and never call back. Requests to URLConfig.apiServer are routed by their "_tag_" and
 * "_version_" params, while the rest go to fixed endpoints named by a "service" value. The class
 * keeps no fields, so calls are independent and every result arrives later in a callback, never on
 * return.
 */
package com.example.publictripggroup.mian.interactor;

import android.content.Context;
import android.util.Log;

import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.example.tripggroup.common.tools.CommonTools;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.model.LoginModel;
import com.example.publictripggroup.mian.contract.BusinessContract;
import com.example.publictripggroup.mian.contract.MainContract;
import com.example.tripggroup.vue.ConfigTag;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainInteractorImpl implements MainContract.MainInteractorInter {

    @Override
    public void initBannerData(final Context mContext, String companyId,final BusinessContract.MainListener listener) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("type","1");
        // Maps ConfigTag.mAppType to the platform value: 1 sends "1", 2 sends "0", 3 sends "3",
        // and any other value leaves "platform" out of the request.
        if (ConfigTag.mAppType == 1)
            params.put("platform"
                    ,"1");
        else if (ConfigTag.mAppType == 2)
            params.put("platform"
                    , "0");
        else if (ConfigTag.mAppType == 3)
            params.put("platform"
                    , "3");
        params.put("companyid"
                , companyId);
        params.put("_tag_", "banner.get");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(mContext, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {

                // With a null listener the reply is dropped after the request has run.
                if (listener!=null){
                    Log.e("genglq","Banner Data init success--->" + response.toString());
                    listener.onBannerCallBack(response);
                }

            }

            // Failure is only logged, so the listener gets no banner callback at all.
            @Override
            public void onFailure(String error_message) {

                if (error_message != null) {
                    Log.e("genglq","Banner Data init fail--->" + error_message);
                }
            }
        });
    }

    /**
     * cacheTag becomes the "service" param, and a good reply is saved under cacheKey in the
     * "trigp_XP_getCityInfo" store.
     */
    @Override
    public void cacheCityInfo(final Context context, String cacheTag, final String cacheKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("service", cacheTag);
        HttpTools.get(context, "http://template.travel.example/public/Air", "CityFlag"
                , params, new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        Log.e("genglq","城市信息缓存response--->" + response.toString());

                        if (response != null) {
                            try {
                                // A missing "Result" or "list" throws inside the try, so nothing
                                // is written and the old cached value stays.
                                JSONObject result_obj = response.optJSONObject("Result");
                                // An empty city list is not cached, so an earlier non-empty entry
                                // is kept instead of being overwritten.
                                if (result_obj.optJSONArray("list").length() > 0) {
                                    // Saves the whole Result object as a string, not only the
                                    // list, so readers must parse Result first and then take
                                    // "list".
                                    SPUtils.put(context,
                                            "trigp_XP_getCityInfo", cacheKey, result_obj.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error_message) {

                        if (error_message != null) {
                            Log.e("genglq","城市信息缓存error--->" + error_message);
                        }
                    }
                });
    }

    /**
     * Fetches the user's travel standard and keeps the full reply under the "standard" key; no
     * listener is involved.
     */
    @Override
    public void initStandard(final Context context, LoginModel userModel) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("service", "Approve.getStandardTravel");

        // Without a user the request is still sent, only without "user_id".
        if (userModel != null)
            params.put("user_id", userModel.getId());

        params.put("cmd", "ccc");

        HttpTools.get(context, "https://template.travel.example/public/Travel", "PHPFlag", params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {

                Log.e("genglq","standard response---->>>" + response.toString());

                if (response != null) {
                    try {
                        // getString throws when "Code" is absent, which the catch below absorbs,
                        // so nothing is stored.
                        String code = response.getString("Code");
                        if (code.equals("1")) {
                            // Stores the full reply, Code included, so readers get the same JSON
                            // the server sent.
                            SPUtils.put(context, "standard", response.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error_message) {
                if (error_message != null) {
                    Log.e("genglq","Standard Error--->" + error_message);
                }
            }
        });
    }

    @Override
    public void checkUpdate(Context context, String version, final BusinessContract.MainListener listener) {

        final HashMap<String, Object> params = new HashMap<>();
        // ctype is "1" for app type 2 and "2" for app type 1; type 3 or any other sends no ctype.
        if (ConfigTag.mAppType == 2)
            params.put("ctype", "1");
        else if (ConfigTag.mAppType == 1)
            params.put("ctype", "2");
        params.put("version", version);
        params.put("type", "1");

        params.put("_tag_", "appver.get");
        params.put("_version_", "1.0");

        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {

                // The reply is passed on as-is, and the listener decides whether an update exists.
                listener.onCheckVersionUpdate(response);
                Log.e("检查版本更新onSuccess",response.toString());
            }

            // No listener callback on failure; only a log line.
            @Override
            public void onFailure(String error_message) {
                Log.e("onSuccess",error_message);
            }
        });
    }

    /**
     * userModel must be non-null, because getId is called on it directly before any request is
     * made.
     */
    @Override
    public void isClick(Context context, LoginModel userModel, final BusinessContract.MainListener listener) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userModel.getId());

        HttpTools.get(context, "https://tmcapi.travel.example/index.php/commonApi/commonApi/getTurnList", params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (listener!=null){
                    listener.onIsClickCallBack(response);
                }

            }

            @Override
            public void onFailure(String error_message) {
Log.e("genglq",error_message);
            }
        });
    }

    /**
     * Reports four counts and an approval flag to the listener as a single colon-joined string.
     */
    @Override
    public void updateManage(Context context, LoginModel userModel, final BusinessContract.MainListener listener) {

        HashMap<String,Object> params=new HashMap<>();
        params.put("service", "Approve.getTravleControl");
        params.put("user_id", userModel.getId());
        params.put("cmd", "ccc");
        HttpTools.get(context, "https://template.travel.example/Public/Travel", "PHPFlag", params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response == null)
                        return;
                    String code = response.optString("Code");
                    if (code.equals("1")) {//返回成功
                        // Result must hold at least four objects; fewer makes getJSONObject throw,
                        // and the catch then reports "::::".
                        JSONArray code_objs = response.optJSONArray("Result");
                        JSONObject obj1 = code_objs.getJSONObject(0);
                        JSONObject obj2 = code_objs.getJSONObject(1);
                        JSONObject obj3 = code_objs.getJSONObject(2);
                        JSONObject obj4 = code_objs.getJSONObject(3);
                        String message_id = obj1.getString("count");
                        String msg_inf_id = obj2.getString("count");
                        String inf_msg_id = obj3.getString("count");
                        String travel_id = obj4.getString("count");
                        // isApprove is read from the third entry, the same one that supplies
                        // inf_msg_id.
                        String isApprove = obj3.getString("isApprove");

                        // Order is message_id, msg_inf_id, inf_msg_id, travel_id, isApprove; for
                        // example, counts 2, 0, 5, 1 with isApprove "1" give "2:0:5:1:1".
                        String counts = message_id + ":" + msg_inf_id + ":" + inf_msg_id + ":" + travel_id + ":" + isApprove;

                        if (listener!=null){
                            listener.onUpdateManageCallBack(counts);
                        }
                    } else if (listener != null) {
                        // "::::" is five empty fields, the same shape as a success, so the caller
                        // can split on ":" in every case.
                        listener.onUpdateManageCallBack("::::");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener!=null){
                        listener.onUpdateManageCallBack("::::");
                    }
                }

            }

            // Network failure reports "::::" too; only a null reply ends with no callback.
            @Override
            public void onFailure(String error_message) {
                if (listener!=null){
                    listener.onUpdateManageCallBack("::::");
                }
            }
        });
    }

    @Override
    public void switchSkin(Context context, final BusinessContract.MainListener listener) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("del","");

        // customer_type is "1" for app type 1, "0" for 2 and "2" for 3; other types send none.
        if (ConfigTag.mAppType == 1)
            params.put("customer_type", "1");
        else if (ConfigTag.mAppType == 2)
            params.put("customer_type", "0");
        else if (ConfigTag.mAppType == 3)
            params.put("customer_type", "2");

        params.put("_tag_", "apistyle2.php");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (listener!=null){
                    listener.onSwitchSkinCallBack(response);
                }

            }

            @Override
            public void onFailure(String error_message) {
                // The error text is forwarded, so the listener hears about a failed skin load.
                listener.onSwitchSkinFailCallBack(error_message);
                Log.e("onFailure",error_message);
            }
        });
    }

    @Override
    public void messageRed(Context context, String username, String msgType, final BusinessContract.MainListener listener) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("username",username);
        params.put("msg_type",msgType);
        params.put("_tag_", "getunreadnewsinbox");
        params.put("_version_", "1.0");

        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("onSuccess",response.toString());
                JSONArray objArray = response.optJSONArray("Result");
                // A non-empty Result array means there are unread messages, and the full reply
                // goes to the success callback.
                if (objArray != null && objArray.length() > 0) {//显示红点
                    if (listener!=null){
                        listener.onMessageRedSuccessCallBack(response);
                    }

                } else {//隐藏红点

                    // A missing or empty Result goes to the fail callback with an empty string, so
                    // that callback covers both "nothing unread" and request errors.
                    listener.onMessageRedFailCallBack("");
                }
            }

            @Override
            public void onFailure(String error_message) {
                Log.e("onFailure",error_message);
                if (listener!=null){
                    listener.onMessageRedFailCallBack(error_message);
                }
            }
        });
    }

    /**
     * user_id is sent as "userID"; the reply and any error text are passed to the listener
     * unchanged.
     */
    @Override
    public void getTravelId(Context context, String user_id, final BusinessContract.MainListener listener) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("userID",user_id);
        params.put("_tag_", "Clock_Remind");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (listener!=null){
                    listener.onTravelIdSuccess(response);
                }
            }

            @Override
            public void onFailure(String error_message) {
                Log.e("onFailure",error_message);
                listener.onTravelIdFail(error_message);
            }
        });
    }

    /**
     * Sends the user's name, level and customer id, and returns the reply or error text to the
     * listener.
     */
    @Override
    public void getCouponInfo(Context context, String user_name, String user_level, String customer_id, final BusinessContract.MainListener listener) {
        HashMap<String,Object> params=new HashMap<>();

        params.put("_tag_", "UserGetPresent");
        params.put("_version_", "1.0");
        params.put("user_name", user_name);
        params.put("user_level", user_level);
        params.put("customer_id", customer_id);

        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {

            @Override
            public void onSuccess(JSONObject response) {
                if (listener!=null){
                    listener.onCouponInfoSuccess(response);
                }
            }

            @Override
            public void onFailure(String error_message) {
                listener.onCouponInfoFail(error_message);
            }
        });
    }

    @Override
    public void getCoupon(Context context, String user_name, String source_order, List idList, final BusinessContract.MainListener listener) {
        String ids = "";
        // Joins the ids with commas using a 1-based index; [7, 9, 12] becomes "7,9,12". An empty
        // list sends an empty id, and idList must not be null because size is read first.
        if (idList.size() != 0) {
            //使用循环将优惠券id先放入一个字符串中
            for (int i = 1; i <= idList.size(); i++) {
                if (i == idList.size()) {
                    ids += idList.get(i - 1);
                    // Logs only once, after the last id is appended.
                    Log.e("优惠劵列表", ids);
                } else {
                    ids += idList.get(i - 1) + ",";
                }
            }
        }

        HashMap<String,Object> params=new HashMap<>();
        params.put("_tag_", "UserGetCard");
        params.put("_version_", "1.0");
        params.put("user_name", user_name);
        params.put("id", ids);
        params.put("type", "0");
        params.put("source_order", source_order);
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (listener!=null){
                    listener.onCouponSuccess(response);
                }
            }

            @Override
            public void onFailure(String error_message) {
                listener.onCouponFail(error_message);
            }
        });
    }

    /**
     * Asks the server for the "VueEditionManage" config of the given company.
     */
    @Override
    public void changeOpenH5Cache(Context context, String companyId, final BusinessContract.MainListener listener) {
        HashMap params = new HashMap<>();
        params.put("config_name", "VueEditionManage");
        params.put("company_id", companyId);
        params.put("_tag_", "Configs.GetConfigByCompany");
        params.put("_version_", "1.0");
        String url = URLConfig.apiServer;
        // The query string built here is only for logging; the request itself is built by
        // HttpTools from the same map.
        Log.e("tagChangeOpenH5Cache",url + CommonTools.getRequestData(params, "UTF-8").toString());

        HttpTools.sendGetRequestWithHeaderParseOut(context, url, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (listener!=null){
                    listener.changeOpenH5CacheSuccess(response);
                }
            }

            @Override
            public void onFailure(String error_message) {
                listener.changeOpenH5CacheFail(error_message);
            }
        });
    }

    @Override
    public void updateUserInfo(Context context, String username, final BusinessContract.MainListener listener) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("username", username);
        params.put("_tag_", "newqueryuserinfo");
        params.put("_version_", "1.0");
        String url = URLConfig.apiServer;
        // Logs the map's toString after "?", which is not an encoded query, so it is only
        // diagnostic.
        Log.e("更新用户信息url",url + "?" + params.toString());

        HttpTools.sendGetRequestWithHeaderParseOut(context, url, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (listener!=null){
                    listener.updateUserInfoSuccess(response);
                }
            }

            @Override
            public void onFailure(String error_message) {
                listener.updateUserInfoFail(error_message);
            }
        });

    }

    @Override
    public void getIntegralInfo(Context context, String member, String clientId, final BusinessContract.MainListener listener) {
        HashMap<String,Object> params=new HashMap<>();
        params.put("member",member);
        params.put("clientId",clientId);
        // firstTime and source are fixed values; only member and clientId come from the caller.
        params.put("firstTime","0");
        params.put("source","Android");
        params.put("_tag_","Query_Integral_Rule_Login");
        params.put("_version_","1.0");
        String url = URLConfig.apiServer;
        Log.e("登录送积分url",url + "?" + params.toString());
        HttpTools.sendGetRequestWithHeaderParseOut(context, url, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                if (listener!=null){
                    listener.onIntegralSuccess(response);
                }
            }

            @Override
            public void onFailure(String error_message) {
                listener.onIntegralFail(error_message);
            }
        });
    }
}
