/*
 * Turns an uncaught crash into a queued exception event and then passes the crash on. getInstance
 * builds one shared handler holding the project, channel, version and config values.
 * uncaughtException uses those values to fetch the MiveVikSDK singleton, renders the throwable's
 * stack trace into stackInfo, and calls onException, which reads that text back through
 * getStackMsg.
 */
package com.mivevik.sdk;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;

/**
 * Installed as the default handler. On a crash it queues an exception event through the SDK
 * singleton, then hands the crash on to the handler that was the default before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	static CrashHandler crashHandler = null;
	static MiveVikSDK miveVikSDK = null;

	private String m_proj = "";
	private String m_channel = "";
	private String m_version = "";
	private long m_sdkConfig = 0;
	/**
	 * Read during construction, before InitCrashHandler installs this object as the default, so it
	 * holds the handler that was default at that moment.
	 */
	private Thread.UncaughtExceptionHandler m_default = Thread.getDefaultUncaughtExceptionHandler();

	private CrashHandler(String proj, String channel, String version,
			long SdkConfig) {
		try {
			m_proj = proj;
			m_channel = channel;
			m_version = version;
			m_sdkConfig = SdkConfig;
		} catch (Exception e1) {
			return;
		}
	}

	public static CrashHandler getInstance(String proj, String channel,
			String version, long SdkConfig) {
		synchronized (CrashHandler.class) {
			// Later calls return the first instance and ignore their arguments.
			if (crashHandler != null)
				return crashHandler;
			crashHandler = new CrashHandler(proj, channel, version, SdkConfig);
			return crashHandler;
		}
	}

	private String stackInfo = "UnknownException";

	/**
	 * Falls back to "UnknownException" for a null throwable or for any Exception while printing;
	 * an OutOfMemoryError leaves the previous text unchanged.
	 */
	private void saveStackInfo(Throwable ex) throws JSONException {
		try {
			if (ex == null) {
				stackInfo = "UnknownException";
				return;
			}
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			pw.close();
			stackInfo = sw.toString();
			if (stackInfo == null || stackInfo.equals("")) {
				stackInfo = "UnknownException";
				return;
			}
		} catch (Exception e1) {
			stackInfo = "UnknownException";
		} catch (OutOfMemoryError e2) {
			return;
		}
	}

	public String getStackMsg() {
		return stackInfo;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			miveVikSDK = MiveVikSDK.getInstance(m_proj, m_channel, m_version,
					m_sdkConfig);
			// Must come before onException, which reads this trace through getStackMsg.
			saveStackInfo(ex);
			miveVikSDK.onException();
		} catch (Exception e) {
		}
		// Runs after the reporting block, so the previous handler still sees the crash when
		// reporting throws an Exception.
		if (m_default != null)
			m_default.uncaughtException(thread, ex);
	}
}
