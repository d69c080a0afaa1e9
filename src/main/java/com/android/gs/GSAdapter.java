/*
 * Loads a channel implementation at runtime and forwards game analytics and lifecycle calls to it.
 * GsInit reads the class name under the key channelImpl from the gs.properties asset, creates an
 * instance by reflection and stores it in the shared static GSGloableParams.gsProxyBase, then
 * calls its initSDK. Every other public method checks that shared field and passes its arguments
 * through only when it is set. Logging goes through LogHelper.out, which the static block looks up
 * by reflection and the out method invokes.
 */
package com.android.gs;

import android.content.Context;
import android.content.Intent;

import com.android.gs.bean.GSBean;
import com.android.gs.bean.PayMent;
import com.android.gs.gloable.GSGloableParams;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Properties;

public class GSAdapter {

	/**
	 * Loaded by name in the static block and used there only to find the out method.
	 */
	private static Class<?> logHelperClass; // LogHelper工具类
	/**
	 * LogHelper's static out(Object, Object), invoked by this class's out with a null receiver; it
	 * stays null if the lookup fails.
	 */
	private static Method method;

	static {
		// Any failure here is printed and swallowed, leaving method null, so loading this class
		// never fails because of logging.
		try {
			logHelperClass = Class.forName("com.android.gs.utils.LogHelper");
			method = logHelperClass.getDeclaredMethod("out", Object.class,
					Object.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 从gs.properties中读取渠道实现类的全称
	 * 
	 * @param context
	 *            上下文
	 * @return 渠道实现类的全称，不存在时返回null
	 */
	private String initChannelImpl(Context context) {

		out("GS>---initChannelImpl>---", "");
		String channelImpl = null;
		Properties pro = new Properties();
		// try-with-resources closes the asset stream on every path; a missing gs.properties throws
		// and ends in the catch below with a null result.
		try (InputStream in = context.getAssets().open("gs.properties")) {
			pro.load(in);
			out("UPayGame>---initChannelImpl>---", "渠道实现类全称："
					+ pro.getProperty("channelImpl"));
			channelImpl = pro.getProperty("channelImpl");
			// A missing key and an empty value are treated alike: no channel class is loaded.
			if (channelImpl == null || channelImpl.isEmpty()) {
				out("GS>----initChannelImpl>--", "不存在第三方统计");
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			out("GS>----initChannelImpl>--", "不存在第三方统计");
			return null;
		}
		return channelImpl;
	}

	/**
	 * Must run before the forwarding methods below, which do nothing while
	 * GSGloableParams.gsProxyBase is null. A second call replaces the shared instance when a class
	 * name is found.
	 */
	public void GsInit(Context context) {
		try {
			out("GS>---GsInit>---", "");
			String channelImpl = initChannelImpl(context);
			if (channelImpl != null) {
				// The class needs a no-argument constructor that newInstance can reach. A class
				// that is not a GSProxyBase fails the cast, and that exception is caught below.
				GSGloableParams.gsProxyBase = (GSProxyBase) Class.forName(
						channelImpl).newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This check sits outside the try, so initSDK runs on whatever the shared field holds,
		// including an instance from an earlier call when this load failed or found no class name.
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.initSDK(context);
		}
	}

	/**
	 * Each forwarding method reads the shared field on every call instead of caching it, so events
	 * sent before GsInit are dropped without an error.
	 */
	public void start(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.start(context, data);
		}
	}

	public void registAccount(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.registAccount(context, data);
		}
	}

	public void levelUp(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.levelUp(context, data);
		}
	}

	public void createRole(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.createRole(context, data);
		}
	}

	public void userDefinedEvent(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.userDefinedEvent(context, data);
		}
	}

	public void loginGame(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.loginGame(context, data);
		}
	}

	public void logout(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.logout(context, data);
		}
	}

	public void sceneComplete(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.sceneComplete(context, data);
		}
	}

	public void gameHang(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.gameHang(context, data);
		}
	}

	public void activateGame(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.activateGame(context, data);
		}
	}

	public void pay(Context context, PayMent data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.pay(context, data);

		}
	}

	public void moneyChange(Context context, PayMent data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.moneyChange(context, data);

		}
	}

	public void setQuest(Context context, String questId, String questName,
			String questState, int step) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.setQuest(context, questId, questName,
					questState, step);

		}
	}

	public void setEvent(Context context, String eventId,
			Map map) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.setEvent(context, eventId, map);

		}
	}

	public void exit(Context context, GSBean data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.exit(context, data);
		}
	}

	public void onCreate(Context context) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.onCreate(context);
		}
	}

	public void onStart(Context context) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.onStart(context);
		}
	}

	public void onRestart(Context context) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.onRestart(context);
		}
	}

	public void onResume(Context context) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.onResume(context);
		}
	}

	public void onPause(Context context) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.onPause(context);
		}
	}

	public void onStop(Context context) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.onStop(context);
		}
	}

	public void onDestroy(Context context) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.onDestroy(context);
		}
	}

	public void onNewIntent(Context context) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.onNewIntent(context);
		}
	}

	public void onActivityResult(Context context, int requestCode, Intent data) {
		if (GSGloableParams.gsProxyBase != null) {
			GSGloableParams.gsProxyBase.onActivityResult(context, requestCode,
					data);
		}
	}

	/**
	 * If the static lookup failed, method is null and the exception is caught and printed here, so
	 * logging never throws to callers.
	 */
	public void out(Object prefix, Object logStr) {
		try {
			method.setAccessible(true);
			method.invoke(null, prefix, logStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
