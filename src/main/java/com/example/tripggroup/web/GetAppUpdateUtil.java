/*
 * Asks the version service for update data and sends the reply one of two ways, chosen by whether
 * localVersion is empty. A non-empty version posts InitSwitchEvent.sendUpdateTip over EventBus
 * with Result.update_tips; HMUpdateTipActivity subscribes to that event. An empty one hands the
 * whole reply to UpdateManager.checkUpdateInfo. getCurrentVersion reads the installed versionName
 * from PackageManager.
 */
package com.example.tripggroup.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.example.tripggroup.common.http.HttpTools;
import com.example.tripggroup.common.http.JsonResponseListener;
import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.speech.event.InitSwitchEvent;
import com.example.tripggroup.update.UpdateManager;
import com.example.tripggroup.vue.ConfigTag;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GetAppUpdateUtil
{
	/**
	 * 请求版本信息：localVersion 非空时发送更新提示事件，否则交给 UpdateManager 检查更新。
	 */
	public static void getAppUpdateNetData(final Context context,final String localVersion, final Activity activity)
	{
		// When ConfigTag.mAppType is not 1, 2 or 3, none of these branches run, so only _tag_ and
		// _version_ are sent.
		HashMap<String, String> params = new HashMap<String, String>();
		if(ConfigTag.mAppType==1){
			params.put("type", "1");
			params.put("ctype", "2");
			params.put("version", localVersion);
		}else if(ConfigTag.mAppType==2){
			params.put("type", "1");
			params.put("ctype", "1");
			params.put("version", localVersion);
		}else if(ConfigTag.mAppType==3){
			params.put("type", "1");
			params.put("ctype", "1");
			params.put("tn", "version_o");
			params.put("version", localVersion);
		}
		// These two keys are added for every app type, after the type-specific ones.
		params.put("_tag_", "appver.get");
		params.put("_version_", "1.0");
		String url=URLConfig.apiServer;
		Log.e("tagAppUpdate","版本更新接口"+url+"?"+params.toString());
		HttpTools.sendGetRequestWithHeaderParseOut(context, url, params,
				new JsonResponseListener() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						
						Log.e("tagSuccess","版本更新请求结果："+jsonObject.toString());
						// An empty localVersion selects the full update check instead of the tip
						// event.
						if(!localVersion.equals("")){
							JSONObject result = jsonObject.optJSONObject("Result");
							EventBus.getDefault().post(new InitSwitchEvent.sendUpdateTip(result.optString("update_tips")));
						}else{
							new UpdateManager(context).checkUpdateInfo(
									jsonObject.toString(), activity);
						}
					}

					// A failed request posts no event and starts no update check.
					@Override
					public void onFailure(String error) {
					}
				});

	}

	// 获取当前版本
	public static String getCurrentVersion(Context context)
	{
		// Stays empty when the package lookup fails, so callers then get "" rather than null.
		String versionStr = "";
		PackageManager pm = context.getPackageManager();
		try
		{
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionStr = info.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		Log.i("当前版本：", versionStr);
		return versionStr;
	}
	
}
