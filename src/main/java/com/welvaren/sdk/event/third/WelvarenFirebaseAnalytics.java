/*
 * Reports game events to Firebase Analytics and, at startup, turns Firebase Remote Config flags
 * into extra analytics events. init must be called with an Activity. It stores the
 * FirebaseAnalytics handle that every log method checks for null, then starts a Remote Config
 * fetch. The fetch callback logs "<key>_result" for each parameter that reads as true. Until init
 * has run, every log method does nothing.
 */
package com.welvaren.sdk.event.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.welvaren.sdk.util.CommonUtils;
import com.welvaren.sdk.util.common.LogHelper;
import com.welvaren.sdk.event.CurrencyConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelvarenFirebaseAnalytics {
	
	/**
	 * Null until init runs. The log methods and the Remote Config callback both read it, so it
	 * must be set before the fetch completes.
	 */
	FirebaseAnalytics firebaseAnalytics;
	
	private static WelvarenFirebaseAnalytics instance = null;

	public static WelvarenFirebaseAnalytics getInstance() {

		if (instance == null) {
			synchronized (WelvarenFirebaseAnalytics.class) {
				if (instance == null)
					instance = new WelvarenFirebaseAnalytics();
			}
		}
		return instance;
	}

	/**
	 * 初始化remote config 配置
	 */
	private void initRemoteConfig(final Activity activity){
		
		try{
			// The probe throws when the Remote Config library is absent. The catch then logs the
			// failure and skips setup, and analytics keeps working.
			Class.forName("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
			LogHelper.info("firebase","初始化google预测");
			final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
	        // A fetch is served from cache when the last one was less than 3600 seconds (60*60)
	        // ago.
	        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
	        		.setMinimumFetchIntervalInSeconds(60*60)
	                .build();
	        remoteConfig.setConfigSettingsAsync(configSettings);

	        // The listener is tied to the Activity, so it is dropped if the Activity stops before
	        // the fetch finishes.
	        remoteConfig.fetchAndActivate()
	                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
	                    @Override
	                    public void onComplete(@NonNull Task<Boolean> task) {
	                        if (task.isSuccessful()) {
	                            // true means newly fetched values were activated, and false means
	                            // the active values were already current. The key loop below runs
	                            // in both cases.
	                            boolean updated = task.getResult();
	                            LogHelper.info("firebase", "Firebase Remote Config update:" + updated);
	                            try{
	                                if (remoteConfig != null) {
	                                	Map<String, FirebaseRemoteConfigValue> all = remoteConfig.getAll();
										if(all != null && all.size()>0){
											Iterator<String> iterator = all.keySet().iterator();
											while(iterator.hasNext()){
												// Each key has its own try block, so a value that
												// cannot be read as a boolean skips only that key.
												try{
													String key = iterator.next();
													if(key != null){
														FirebaseRemoteConfigValue firebaseRemoteConfigValue = all.get(key);
														LogHelper.info("firebase","预测事件名："+key);
														if(firebaseRemoteConfigValue != null){
															boolean asBoolean = firebaseRemoteConfigValue.asBoolean();
															LogHelper.info("firebase","result:"+asBoolean);
															if(asBoolean){
																Bundle bundle = new Bundle();
																// A key "churn" set to true produces an event named
																// "churn_result" with an empty Bundle.
																String eventName = key+"_result";
																if(firebaseAnalytics != null){
																	firebaseAnalytics.logEvent(eventName,bundle );
																	LogHelper.info("firebase","用户预测成功,发送预测成功事件："+eventName);
																}
															}
														}else{
															LogHelper.info("firebase","预测时间值为空");
														}
													}
												}catch (Exception e){
													e.printStackTrace();
												}
											}
										}
	                                } else {
	                                    LogHelper.error("firebase", "Firebase Remote Config Failed");
	                                }
	                            } catch (Exception e) {
	                                e.printStackTrace();
	                            }
	                        }
	                    }
	                });
	
	        // Logged as soon as the fetch starts, before the callback reports whether it
	        // succeeded.
	        LogHelper.info("firebase", "初始化remote config 成功");
		}catch(Exception e){
			LogHelper.error("firebase", "初始化remote config 失败");
			e.printStackTrace();
		}
	}
	/**
	 * 处理字符串
	 */
    private static String stripSeparators(String original) {  
        // A null name yields an empty string.
        if(original == null) {  
            return "";  
        }  
        // Removes underscores, hyphens and whitespace; for example "join_gang - 1" becomes
        // "joingang1".
        Pattern pattern = Pattern.compile("_|-|\\s*|\t|\r|\n");   
        Matcher matcher = pattern.matcher(original);  
        return matcher.replaceAll("");  
    }
    
	@SuppressLint("MissingPermission")
	public void init(Context context) {
		// Set before initRemoteConfig so the fetch callback can log its result events. If the
		// Context is not an Activity, the cast below throws after this assignment.
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		initRemoteConfig((Activity)context);
		LogHelper.info("firebase", "fireBase analysic 初始化成功");
	}
	
	public void logLevelEvent(String levelname) {
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			// No separator is added, so level name "3" logs "level3", unlike AppsFlyer's
			// "level_3".
			firebaseAnalytics.logEvent("level"+levelname,bundle);
		}
	}
	public void logLoginRole(String roleid, String rolename) {
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			bundle.putString("roleId", roleid);
			bundle.putString("roleName", rolename);
			LogHelper.info("firebase", "fireBase 角色登录日志:"+roleid+","+rolename);
			firebaseAnalytics.logEvent("LoginRole",bundle);
		}
	}
	
	public void logAppOpen() {
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			firebaseAnalytics.logEvent("app_open",bundle);
		}
	}
    
	public void logServer(String serverid){
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			bundle.putString("serverId", serverid);
			firebaseAnalytics.logEvent("Server",bundle);
			LogHelper.info("firebase", "fireBase 选服日志:"+serverid);
		}
	}

	
	public void logPurchase(String money,String orderid){
		if (firebaseAnalytics != null) {
            try{
				Bundle bundle = new Bundle();
				if (!CommonUtils.isEmpty(orderid)) {
					bundle.putString("orderId",orderid );
				}
				// money is parsed twice, into value and price. A non-numeric string throws
				// NumberFormatException and the catch drops the whole event.
				bundle.putDouble("value",Double.parseDouble(money));
				// The currency code comes from the shared CurrencyConfig, the same source the
				// other trackers use.
				bundle.putString("currency", CurrencyConfig.getInstance().getCurrency());
				bundle.putDouble("price",Double.parseDouble(money));
				firebaseAnalytics.logEvent("Purchase", bundle);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
	
	public void logLogin() {
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			firebaseAnalytics.logEvent("login",bundle );
		}
	}

	public void logFinishGuide(String content) {
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			bundle.putString("content", content);
			firebaseAnalytics.logEvent("FinishGuide",bundle );
		}
	}
	
	public void logRegister() {
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			firebaseAnalytics.logEvent("Register",bundle );
		}
	}
	
	/**
	 * 用于自定义事件追踪
	 */
	public void logCustomEvent(String eventName) {
		if (eventName != null && firebaseAnalytics != null) {
			// A name such as "Join Gang" reaches Firebase as "JoinGang".
			String strippedName = stripSeparators(eventName);
			Log.i("firebase", "eventName:"+strippedName);
			Bundle bundle = new Bundle();
			firebaseAnalytics.logEvent(strippedName,bundle );
		}
	}
	
	public void logCreateRole() {
		if (firebaseAnalytics != null) {
			Bundle bundle = new Bundle();
			firebaseAnalytics.logEvent("CreateRole",bundle );
		}
	}
	
    public void logJoinGangs() {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            firebaseAnalytics.logEvent("JoinGangs",bundle );
        }
    }

}
