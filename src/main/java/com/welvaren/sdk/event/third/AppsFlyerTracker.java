/*
 * Reports game milestones to AppsFlyer through one lazily created shared instance, such as login,
 * server choice, level, purchase and role events. init must run first with an Activity context: it
 * registers an AppsFlyerListener, starts tracking and stores the AppsFlyer UID in AppConfig.
 * Simple events go through trackEvent with an empty value map. Level and guide events go through
 * trackEventWithParam, while purchase and role events build their own maps. Most methods print and
 * swallow exceptions, so reporting does not interrupt the game.
 */
package com.welvaren.sdk.event.third;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.welvaren.sdk.base.data.AppConfig;
import com.welvaren.sdk.util.CommonUtils;
import com.welvaren.sdk.util.common.LogHelper;
import com.welvaren.sdk.event.CurrencyConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The static initialized flag gates most track methods, which do nothing until init succeeds.
 */
public class AppsFlyerTracker {

	private static AppsFlyerTracker instance = null;

	/**
	 * Creates the instance on the first call without locking; later calls return the same object.
	 */
	public static AppsFlyerTracker getInstance() {

		if (instance == null) {
			instance = new AppsFlyerTracker();
		}
		return instance;
	}
	
	public static boolean initialized = false;
	
	/**
	 * The Class.forName probe throws when the AppsFlyer library is absent, and a non-Activity
	 * context fails the cast. Either way the catch leaves initialized false, so the gated track
	 * methods stay silent.
	 */
	public void init(Context context,String devKey){
		try{
			Class.forName("com.appsflyer.AppsFlyerLib");
	        AppsFlyerConversionListener conversionListener = new AppsFlyerListener(this);
	        AppsFlyerLib.getInstance().init(devKey, conversionListener,((Activity)context).getApplication());
	        AppsFlyerLib.getInstance().startTracking(((Activity)context).getApplication());
	        // Set before the UID lookup because getAppsFlyerUid returns null while initialized is
	        // false.
	        initialized = true;
	        AppConfig.get(context).appsFlyerUid = this.getAppsFlyerUid(context);
	        Log.i("WelvarenMediaAppsflyer","finish init appsflyer");
		}catch(Exception e){
			e.printStackTrace();
			Log.i("WelvarenMediaAppsflyer","init appsflyer failed");
		}
	}
	
	public void trackLaunch(Context context){
		trackEvent(context,"Launch");
	}
	
	public void trackLoginRole(Context context, String roleId, String roleName) {
		try{
			if(initialized){
				Map<String, Object> eventValue = new HashMap<String, Object>();
				eventValue.put("af_role_id", roleId);
				eventValue.put("af_role_name", roleName);
				AppsFlyerLib.getInstance().trackEvent(context, "Login role", eventValue);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void trackLogin(Context context) {
		trackEvent(context,"Login");
	}
	
	public void trackServer(Context context,String serverid){
		Map<String, Object> eventValue = new HashMap<String, Object>();
		// A null server id is sent as an empty string rather than null.
		eventValue.put("af_server_id", serverid == null ? "" : serverid);
		AppsFlyerLib.getInstance().trackEvent(context, "Server", eventValue);
	}
	
	public void trackPurchase(Context context,String money,String orderid){
		try{
			if(initialized){
				Map<String, Object> eventValue = new HashMap<String, Object>();
				// orderId is added only when it is non-empty. money is passed on as the given
				// string, with the currency code taken from CurrencyConfig.
				if (!CommonUtils.isEmpty(orderid)) {
					eventValue.put("orderId", orderid);
				}
				eventValue.put("af_revenue",money);
				eventValue.put("af_currency", CurrencyConfig.getInstance().getCurrency());
				AppsFlyerLib.getInstance().trackEvent(context, "Purchase", eventValue);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void trackRegister(Context context){
		trackEvent(context, "Register");
	}
	
	public void trackLevel(Context context,String level){
		// For level "5" the event is "level_5", sent by trackEventWithParam with the map
		// {"level_5": "5"}.
		String eventName = "level_"+level;
		trackEventWithParam(context,eventName,level);
	}
	
	
	/**
	 * Builds the same payload as trackPurchase (optional orderId, revenue string, configured
	 * currency) but sends it under the event name "purchaseRRR".
	 */
	public void trackBigRPurchase(Context context,String money,String orderid){
		try{
			if(initialized){
				Map<String, Object> eventValue = new HashMap<String, Object>();
				if (!CommonUtils.isEmpty(orderid)) {
					eventValue.put("orderId", orderid);
				}
				eventValue.put("af_revenue",money);
				eventValue.put("af_currency", CurrencyConfig.getInstance().getCurrency());
				AppsFlyerLib.getInstance().trackEvent(context, "purchaseRRR", eventValue);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    public void trackCreateRole(Context context) {
        trackEvent(context, "Create role");
    }
    
    public void trackFinishGuide(Context context,String content) {
    	trackEventWithParam(context, "Finish guide", content);
    }

    public void trackEventWithParam(Context context, String eventName, String value) {
        if (initialized) {
        	LogHelper.info("WelvarenMediaAppsflyer", "AF 事件名称："+eventName);
            try {
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // The value is keyed by the event name itself, so each event carries a single
                // entry named after it.
                eventValue.put(eventName, value);
                AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public void trackJoinGangs(Context context) {
        trackEvent(context, "Join Gangs");
    }
	
    public void trackEvent(Context context, String eventName) {
        if (initialized) {
        	LogHelper.info("WelvarenMediaAppsflyer", "AF 事件名称："+eventName);
            try {
                // An empty map is still passed, so the event is sent with no parameters.
                HashMap<String, Object> eventValue = new HashMap<String, Object>();
                AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Returns null when init has not completed or when the AppsFlyer call throws, so callers must
	 * handle null.
	 */
	public String getAppsFlyerUid(Context context) {
		if (initialized) {
			try {
				return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else
			return null;
	}
}
