/*
 * Runs the main screen's network calls. Each method fills a HashMap of query parameters and sends
 * a GET through HttpTools. Ten methods go to URLConfig.apiServer, where _tag_ names the operation
 * and _version_ is "1.0"; four use fixed service endpoints instead. Results go to the given
 * BusinessContract.MainListener, except cacheCityInfo and initStandard, which write successful
 * responses to SPUtils storage. ConfigTag.mAppType selects the platform or client code some
 * requests send. The class holds no state, so calls can run in any order.
 */
package com.example.tripggroup.mian.interactor;

import android.content.Context;
import android.util.Log;

import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.example.tripggroup.common.tools.CommonTools;
import com.example.tripggroup.common.tools.SPUtils;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.login.model.LoginModel;
import com.example.tripggroup.mian.contract.BusinessContract;
import com.example.tripggroup.mian.contract.MainContract;
import com.example.tripggroup.vue.ConfigTag;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 规格 Interactor实现
 */

public class MainInteractorImpl implements MainContract.MainInteractorInter {

    /**
     * Banner results reach the listener only on success; on failure the error is just logged, so
     * the caller gets no callback at all.
     */
    @Override
    public void initBannerData(final Context context, String cid, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params_ = new HashMap<String, Object>();
        params_.put("type", "1");

        // Maps the app type to a platform code: 1 sends "1", 2 sends "0", 3 sends "3". Any other
        // type sends no platform parameter.
        if (ConfigTag.mAppType == 1) {
            params_.put("platform", "1");
        } else if (ConfigTag.mAppType == 2) {
            params_.put("platform", "0");
        } else if (ConfigTag.mAppType == 3) {
            params_.put("platform", "3");
        }

        params_.put("companyid", cid);
        params_.put("_tag_", "banner.get");
        params_.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (listener != null) {
                    Log.e("devlog", "Banner Data init success--->"+result.toString());
                    listener.onBannerCallBack(result);
                }

            }

            @Override
            public void onFailure(String error) {
                if(error!= null){
                    Log.e("devlog", "Banner Data init fail--->"+error);
                }


            }
        });
    }

    /**
     * Caches city data for a service under cacheKey. Only a non-empty list replaces what is
     * stored, so an empty answer keeps the previous cache. Nothing is reported back to any caller.
     */
    @Override
    public void cacheCityInfo(final Context context,  String serviceName, final String cacheKey) {
        HashMap<String,Object> params_ = new HashMap<String,Object>();
        params_.put("service",serviceName);
        //检拿cache
        HttpTools.get(context,"http://template.travelapi.example/public/Air","CityFlag",params_,new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("devlog","城市信息缓存response--->"+result.toString());

                if(result!=null){
                    try{
                        JSONObject resultObj = result.optJSONObject("Result");
                        // A response without Result or list throws a NullPointerException here,
                        // which the catch below absorbs, leaving the cache unchanged.
                        JSONArray list = resultObj.optJSONArray("list");
                        if(list.length()>0){
                            // Cached per cacheKey under the trigp_XP_getCityInfo store, so each
                            // key keeps its own entry.
                            SPUtils.put(context,"trigp_XP_getCityInfo",cacheKey,resultObj.toString());
                        }

                    }catch (Exception e){

                        e.printStackTrace();
                    }
                }



            }
            @Override
            public void onFailure(String error) {
                if (error != null) {
                    Log.e("devlog", "城市信息缓存error--->"+error );
                }

            }
        });

    }

    /**
     * With a null loginModel the request goes out without user_id. Only a response whose Code is
     * "1" is saved under the "standard" key; any other code leaves the old value in place.
     */
    @Override
    public void initStandard(Context context, LoginModel loginModel) {
        HashMap<String, Object> params_ = new HashMap<String, Object>();
        params_.put("service", "Approve.getStandardTravel");
        if(loginModel!=null){
            params_.put("user_id",loginModel.getId());
        }
        params_.put("cmd", "ccc");



        HttpTools.get(context, "https://template.travelapi.example/public/Travel", "PHPFlag", params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("devlog", "standard response---->>>" + result.toString());
                if(result!=null){
                    try {
                        // getString throws when Code is missing; that case is caught and only
                        // printed.
                        if (result.getString("Code").equals("1")) {

                            SPUtils.put(context,"standard",result.toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(String error) {
                if (error != null) {
                    Log.e("devlog", "Standard Error--->" + error);
                }


            }
        });

    }

    /**
     * The listener must not be null, because success calls it without a check; failures are only
     * logged.
     */
    @Override
    public void checkUpdate(Context context, String ver, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params_ = new HashMap<String, Object>();
        // ctype is the reverse of the app type for the first two cases: type 2 sends "1" and type
        // 1 sends "2". Other types send no ctype.
        if (ConfigTag.mAppType == 2) {
            params_.put("ctype", "1");
        } else if (ConfigTag.mAppType == 1) {
            params_.put("ctype", "2");
        }
        params_.put("version", ver);
        params_.put("type", "1");

        params_.put("_tag_", "appver.get");
        params_.put("_version_", "1.0");
        //简化的接口
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {

                listener.onCheckVersionUpdate(result);
                Log.e("检查版本更新onSuccess", result.toString());
            }

            @Override
            public void onFailure(String error) {
                Log.e("onSuccess", error);
            }
        });

    }

    /**
     * loginModel must be non-null, since its id is read before sending.
     */
    @Override
    public void isClick(Context context, final LoginModel loginModel, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params_ = new HashMap<String, Object>();
        params_.put("user_id", loginModel.getId());
        HttpTools.get(context, "https://tmcapi.travelapi.example/index.php/commonApi/commonApi/getTurnList", params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (listener != null) {
                    listener.onIsClickCallBack(result);
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("devlog", error);
            }
        });
    }

    /**
     * Always answers through onUpdateManageCallBack when a listener is set, packing five fields
     * into one colon-separated string.
     */
    @Override
    public void updateManage(Context context, LoginModel loginModel, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params_ = new HashMap<String, Object>();
        params_.put("service", "Approve.getTravleControl");
        params_.put("user_id", loginModel.getId());
        params_.put("cmd", "ccc");
        HttpTools.get(context, "https://template.travelapi.example/Public/Travel", "PHPFlag", params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                try{
                    if (result != null&&result.optString("Code").equals("1")) {
                        JSONArray resultArray = result.optJSONArray("Result");
                        JSONObject w1 = resultArray.getJSONObject(0);
                        JSONObject w2 = resultArray.getJSONObject(1);
                        JSONObject w3 = resultArray.getJSONObject(2);
                        JSONObject w4 = resultArray.getJSONObject(3);
                        // Takes the count of the first four Result entries, plus isApprove from
                        // the third. For counts 3, 0, 5, 2 and isApprove 1 this gives "3:0:5:2:1".
                        // Fewer than four entries throw, and the catch sends the empty form
                        // instead.
                        String counts = w1.getString("count") + ":" + w2.getString("count") + ":" + w3.getString("count") + ":" + w4.getString("count") + ":" + w3.getString("isApprove");

                        if(listener!=null){
                            listener.onUpdateManageCallBack(counts);
                        }

                    } else if (listener != null) {
                        // "::::" keeps the five-field shape with every field empty, so the
                        // receiver can split it the same way as a real result.
                        listener.onUpdateManageCallBack("::::");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    if(listener!=null){
                        listener.onUpdateManageCallBack("::::");
                    }

                }

            }

            @Override
            public void onFailure(String error) {
                if(listener!=null){
                    listener.onUpdateManageCallBack("::::");
                }
            }
        });

    }

    @Override
    public void switchSkin(Context context, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params_ = new HashMap<String, Object>();
        params_.put("del", "");

        //会员2.0
        if (ConfigTag.mAppType == 1) {
            params_.put("customer_type", "1");
        } else if (ConfigTag.mAppType == 2) {
            params_.put("customer_type", "0");
        } else if (ConfigTag.mAppType == 3) {
            params_.put("customer_type", "2");
        }
        params_.put("_tag_", "apistyle2.php");
        params_.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {

                if (listener != null) {
                    listener.onSwitchSkinCallBack(result);
                }
            }

            @Override
            public void onFailure(String error) {
                // Unlike the success path, this calls the listener without a null check.
                listener.onSwitchSkinFailCallBack(error);
                Log.e("onFailure", error);
            }
        });

    }

    @Override
    public void messageRed(Context context, String username, String msgType, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params_ = new HashMap<String, Object>();
        params_.put("username",username);
        params_.put("msg_type",msgType);
        params_.put("_tag_", "getunreadnewsinbox");
        params_.put("_version_", "1.0");

        //请求接口获取是否含有消息
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("onSuccess", result.toString());
                //如果array有内容则就有新消息
                JSONArray jsonArray = result.optJSONArray("Result");
                if(jsonArray!=null && jsonArray.length()>0){
                    //有
                    if (listener != null) {
                        listener.onMessageRedSuccessCallBack(result);
                    }
                }else { //没有
                    // Sends an empty error string to mean no unread messages; this branch does not
                    // check the listener for null.
                    listener.onMessageRedFailCallBack("");
                }

            }

            @Override
            public void onFailure(String error) {

                Log.e("onFailure", error);

                if(listener!=null){
                    listener.onMessageRedFailCallBack(error);
                }


            }
        });

    }

    /**
     * Passes the raw response to onTravelIdSuccess; failure goes to onTravelIdFail without a null
     * check on the listener.
     */
    @Override
    public void getTravelId(Context context, String userId, final BusinessContract.MainListener listener) {

        HashMap<String, Object> params_ = new HashMap<String, Object>();
        params_.put("userID",userId);
        params_.put("_tag_","Clock_Remind");
        params_.put("_version_","1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (listener != null) {
                    listener.onTravelIdSuccess(result);
                }


            }

            @Override
            public void onFailure(String error) {
                Log.e("onFailure", error);
                listener.onTravelIdFail(error);


            }
        });
    }

    /**
     * Sends the user name, level and customer id; the raw response goes to onCouponInfoSuccess.
     */
    @Override
    public void getCouponInfo(Context context, String userName,String userLevel,String customerId, final BusinessContract.MainListener listener) {
        HashMap<String,Object> params_ = new HashMap<String,Object>();
        params_.put("_tag_", "UserGetPresent");
        params_.put("_version_", "1.0");
        params_.put("user_name", userName);
        params_.put("user_level", userLevel);
        params_.put("customer_id", customerId);

        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (listener != null) {
                    listener.onCouponInfoSuccess(result);
                }


            }

            @Override
            public void onFailure(String error) {
                listener.onCouponInfoFail(error);
            }
        });
    }

    @Override
    public void getCoupon(Context context, String userName,String sourceOrder,List idList,BusinessContract.MainListener listener) {
        // Joins idList into a comma-separated id string. For example, [7, 9, 12] becomes "7,9,12",
        // a one-item list gives just that item, and an empty list leaves "".
        String ids= "";
        if(idList.size()!= 0){
            // Counts from 1 so that the last element, at i == size, is appended without a trailing
            // comma.
            for(int i = 1;i<=idList.size();i++){
                if(i == idList.size()){
                    ids = ids+idList.get(i-1);
                    Log.e("优惠劵列表",ids);
                }else{
                    ids = ids+idList.get(i-1)+",";
                }
            }
        }
        HashMap<String,Object> params_ = new HashMap<String,Object>();
        params_.put("_tag_", "UserGetCard");
        params_.put("_version_", "1.0");
        params_.put("user_name", userName);
        params_.put("id", ids);
        // type is always "0" for this claim request.
        params_.put("type", "0");
        params_.put("source_order", sourceOrder);
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params_, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (listener != null) {
                    listener.onCouponSuccess(result);
                }


            }

            @Override
            public void onFailure(String error) {
                listener.onCouponFail(error);
            }
        });
    }

    /**
     * Requests the VueEditionManage configuration for the company and forwards the raw response.
     */
    @Override
    public void changeOpenH5Cache(Context context, String cid, final BusinessContract.MainListener listener) {

        HashMap map = new HashMap();
        map.put("config_name","VueEditionManage");
        map.put("company_id",cid);

        map.put("_tag_", "Configs.GetConfigByCompany");
        map.put("_version_", "1.0");
        String url = URLConfig.apiServer;
        // Logs the full request URL built from the same map that is sent.
        Log.e("tagChangeOpenH5Cache",url+CommonTools.getRequestData(map,"UTF-8").toString());

        HttpTools.sendGetRequestWithHeaderParseOut(context, url, map, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (listener != null) {
                    listener.changeOpenH5CacheSuccess(result);
                }


            }

            @Override
            public void onFailure(String error) {
                listener.changeOpenH5CacheFail(error);
            }
        });

    }

    /**
     * Forwards the refreshed user record for the given username; the failure path calls the
     * listener without a null check.
     */
    @Override
    public void updateUserInfo(Context context, String username, final BusinessContract.MainListener listener) {

        HashMap map = new HashMap();
        map.put("username",username);
        map.put("_tag_", "newqueryuserinfo");
        map.put("_version_", "1.0");

        String url = URLConfig.apiServer;
        Log.e("更新用户信息url",url +"?" +map.toString());

        HttpTools.sendGetRequestWithHeaderParseOut(context, url, map, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (listener != null) {
                    listener.updateUserInfoSuccess(result);
                }


            }

            @Override
            public void onFailure(String error) {
                listener.updateUserInfoFail(error);
            }
        });

    }



    /**
     * Queries the login points rule for the member and client. It always sends firstTime "0" and
     * source "Android".
     */
    @Override
    public void getIntegralInfo(Context context, String member, String clientId, final BusinessContract.MainListener listener) {
        HashMap map = new HashMap();
        map.put("member",member);
        map.put("clientId",clientId);
        map.put("firstTime","0");
        map.put("source","Android");
        map.put("_tag_", "Query_Integral_Rule_Login");
        map.put("_version_", "1.0");

        String url = URLConfig.apiServer;
        Log.e("登录送积分url",url +"?" +map.toString());

        HttpTools.sendGetRequestWithHeaderParseOut(context, url, map, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if (listener != null) {
                    listener.onIntegralSuccess(result);
                }


            }

            @Override
            public void onFailure(String error) {
                listener.onIntegralFail(error);
            }
        });
    }


}
