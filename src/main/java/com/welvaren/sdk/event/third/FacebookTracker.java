/*
 * Sends game events to Facebook App Events through one shared instance, such as level-up, role
 * login, registration, server choice, purchases and social actions. init sets the static
 * initialized flag only when given a non-null context, and each track method does nothing until
 * then. Each call builds a new AppEventsLogger from the passed context, puts any parameters in a
 * Bundle and logs a named event. Most methods catch and print exceptions, so reporting does not
 * interrupt the caller.
 */
package com.welvaren.sdk.event.third;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.welvaren.sdk.event.CurrencyConfig;
import com.welvaren.sdk.util.CommonUtils;
import com.welvaren.sdk.util.common.LogHelper;
import com.welvaren.sdk.base.util.StringUtils;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookTracker {

	public FacebookTracker() {

	}
	
	private static FacebookTracker instance = null;

	/**
	 * The null test is repeated inside the lock so that two threads racing on first use still
	 * build a single instance.
	 */
	public static FacebookTracker getInstance() {

		if (instance == null) {
			synchronized (FacebookTracker.class) {
				if (instance == null)
					instance = new FacebookTracker();
			}
		}
		return instance;
	}
	
	private static boolean initialized = false;
	
	public void init(Context context){
		// A null context leaves initialized false, but the message below is logged either way.
		if(context != null){
			initialized = true;
		}
		LogHelper.info("WelvarenMediaFacebook", "fb初始化成功");
	}
	
	public void trackLevelUp(Context context,String levelId) {
		try{
			if(initialized){
				// Level id "12" yields the event name "level_12", logged with no parameters.
				String eventName = "level_"+levelId;
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				logger.logEvent(eventName);
				LogHelper.info("WelvarenMediaFacebook", "FB角色升级事件:"+eventName);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 角色登录
     */
	public void trackLoginRole(Context context, String roleid, String rolename) {
		try{
			if(initialized){
				// Role id and name are stored under fb_role_id and fb_role_name exactly as given,
				// including null.
				Bundle parameters = new Bundle();
				parameters.putString("fb_role_id",roleid);
				parameters.putString("fb_role_name",rolename);
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				logger.logEvent("Login role",parameters);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 注册事件
     */
	public void trackRegistration(Context context){
		try{
			if(initialized){
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				// Uses Facebook's standard registration event name instead of a custom one.
				logger.logEvent("fb_mobile_complete_registration");
				LogHelper.info("WelvarenMediaFacebook", "FB注册事件");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 上报选服
     */
	public void trackServer(Context context, String server_id) {
		try {
			if (initialized) {
				Bundle parameters = new Bundle();
				// Unlike the AppsFlyer version, a null server id goes into the Bundle unchanged.
				parameters.putString("fb_server_id", server_id);
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				logger.logEvent("Server", parameters);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 上报订单
     */
	public void trackPurchase(Context context,String price,String orderId){
		try{
			if(initialized){
				// price must parse as a double, otherwise the event is dropped in the catch. The
				// BigDecimal takes the double's shortest decimal form, so "0.99" stays 0.99.
				BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(price));
				Bundle bundle = new Bundle();
				if (!CommonUtils.isEmpty(orderId)) {
					bundle.putString("orderId", orderId );
				}
				// The current time in milliseconds is attached as a string parameter next to the
				// optional orderId.
				bundle.putString("time", String.valueOf(System.currentTimeMillis()));
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				// Currency.getInstance throws for a code that is not a valid ISO 4217 currency,
				// and the catch then drops the event.
				logger.logPurchase(bigDecimal,Currency.getInstance(CurrencyConfig.getInstance().getCurrency()),bundle);
				LogHelper.info("WelvarenMediaFacebook", "FB充值事件:"+price+",单位："+CurrencyConfig.getInstance().getCurrency());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 上报登录
     */
	public void trackLogin(Context context){
		try{
			if(initialized){
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				logger.logEvent("Login");
				LogHelper.info("WelvarenMediaFacebook", "FB登录事件");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * 上报创建角色
     */
	public void trackCreateRole(Context context,String roleName){
		try{
			if(initialized){
				Bundle bundle = new Bundle();
				// The role name is stored under the key "Create role", which is also the event
				// name.
				bundle.putString("Create role",roleName);
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				logger.logEvent("Create role",bundle);
				LogHelper.info("WelvarenMediaFacebook", "FB创角事件");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 新手引导
	 */

	public void trackTutorialCompletion(Context context, String content){
		// Any exception from the logger reaches the caller here. Empty or null content is sent as
		// an empty string.
		if(initialized){
			Bundle bundle = new Bundle();
			bundle.putString("fb_content_id",StringUtils.isEmpty(content) ? "" : content);
			AppEventsLogger logger = AppEventsLogger.newLogger(context);
			logger.logEvent("fb_mobile_tutorial_completion",bundle);
			LogHelper.info("WelvarenMediaFacebook", "fb新手引导事件");
		}
	}

	/**
	 * 加入帮派
     */
	public void trackJoinGangs(Context context){
		try{
			if(initialized){
				Bundle bundle = new Bundle();
				// The parameter key repeats the event name and carries an empty value.
				bundle.putString("Join Gangs","");
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				logger.logEvent("Join Gangs",bundle);
				LogHelper.info("WelvarenMediaFacebook", "FB加入帮派事件");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 向世界说话
     */
	public void trackSpeak(Context context){
		try{
			if(initialized){
				Bundle bundle = new Bundle();
				bundle.putString("speak","");
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				logger.logEvent("speak",bundle);
				LogHelper.info("WelvarenMediaFacebook", "FB向世界说话事件");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 自定义事件
     */
	public void trackEvent(Context context,String eventName){
		// The name is passed to Facebook unchanged, with no parameters.
		try{
			if(initialized){
				LogHelper.info("WelvarenMediaFacebook", "eventName:"+eventName);
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				logger.logEvent(eventName);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 结婚事件
     */
	public void trackMarry(Context context){
		try{
			if(initialized){
				Bundle bundle = new Bundle();
				// Follows the same empty-valued key pattern as trackJoinGangs.
				bundle.putString("Marry","");
				AppEventsLogger logger = AppEventsLogger.newLogger(context);
				logger.logEvent("Marry",bundle);
				LogHelper.info("WelvarenMediaFacebook", "FB向结婚事件");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 激活应用
     */
	public void activateApp(Context context){
		// activateApp takes the Application from the context, so the context must be an Activity;
		// a failed cast is not caught here.
		if (context != null&&initialized) {
			AppEventsLogger.activateApp(((Activity) context).getApplication());
		}
	}
}
