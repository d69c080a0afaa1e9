/*
 * Collects analytics events in an Android app and posts them to a server from a background thread.
 * Public callbacks for login, pay, mission, level, crash and lifecycle build a data object from
 * the shared BaseData and DeviceInfo and add its JSON to the bounded msgQueue. A
 * MobileInfoRunnable thread drains that queue, picks an endpoint for each event type, posts each
 * message and stores failed sends in the SQLCache; the next onCreate resends them. A Token, locked
 * through its own monitor, lets the lifecycle methods pause, wake and stop that thread. Several
 * event methods use CacheDB, which only onCreate creates.
 */
package com.mivevik.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.PowerManager;
import android.util.Log;

import com.mivevik.sdk.data.BaseData;
import com.mivevik.sdk.data.BuyData;
import com.mivevik.sdk.data.CrashData;
import com.mivevik.sdk.data.KeepAliveData;
import com.mivevik.sdk.data.LevelData;
import com.mivevik.sdk.data.LoginData;
import com.mivevik.sdk.data.LogoutData;
import com.mivevik.sdk.data.MissionData;
import com.mivevik.sdk.data.PayData;
import com.mivevik.sdk.data.StartData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class MiveVikSDK {
	/**
	 * The names, through toString, are the type strings that the sender and GetUrlByType compare
	 * case-insensitively.
	 */
	public enum DataType{
		Exception,onCreate,onResume,onPause,Login,Logout,onMission,onPay,onBuy,onBonus,onClick,startcount,onKeyValue,onLevelUp,keepAlive
	}
	
	private static Activity m_activity = null;
	private Token TokenObj;
	private int count = 32;
	/**
	 * One flag per bit of the config value; Configuration fills them.
	 */
	private boolean [] IsRunning = new boolean[count];
	private static BaseData m_baseData = null;
	private SQLCache CacheDB = null;
	/**
	 * Capacity of msgQueue, which the constructor creates.
	 */
	private static int QueueMaxSize = 1000;
	private static long m_sdkConfig = 0;
	private static int n = 0;
	private String urlstr = "";
	private boolean justString = false;
	private String errString = "";
	
	private static boolean m_bPolicy = false;
	private static boolean m_bDebug = false;
	private static boolean m_bReportFile = false;
	private static String m_ReportFile = "";
	
	private String GetUrlByType(String EventType) {
		// Uses the "mivevik.url" system property as the base when it is set. A type with no branch
		// below (onResume, onClick, onBonus and others) gets the base URL alone. For example,
		// "login" matches Login case-insensitively and yields the base plus
		// "mivevik/MobileCombSaveServer", the path that Logout and onBuy share.
		String url = System.getProperty("mivevik.url", "https://www.analytics.example/");
		if (EventType.equalsIgnoreCase(DataType.Exception.toString()))
			url += "mivevik/MobileSaveServer";
		else if (EventType.equalsIgnoreCase(DataType.onCreate.toString()))
			url += "mivevik/MobileStatSaveServer";
		else if (EventType.equalsIgnoreCase(DataType.Login.toString()))
			url += "mivevik/MobileCombSaveServer";
		else if (EventType.equalsIgnoreCase(DataType.Logout.toString()))
			url += "mivevik/MobileCombSaveServer";
		else if (EventType.equalsIgnoreCase(DataType.onPay.toString()))
			url += "mivevik/MobilePayQueryServer";
		else if (EventType.equalsIgnoreCase(DataType.onLevelUp.toString()))
			url += "mivevik/MobileLevelQueryServer";
		else if (EventType.equalsIgnoreCase(DataType.onBuy.toString()))
			url += "mivevik/MobileCombSaveServer";
		else if (EventType.equalsIgnoreCase(DataType.onMission.toString()))
			url += "mivevik/MobileMessionQueryServer";
		else if (EventType.equalsIgnoreCase(DataType.keepAlive.toString()))
			url += "mivevik/MobileKeepAliveQueryServer";
		return url;
	}
	
	// Maps each bit of the config value, lowest first, to a feature switch
	private void Configuration(long SdkConfig) {
		// Zero and -1 leave every flag untouched. Example: 5 (binary 101) sets flag 0 true, flag 1
		// false and flag 2 true, then stops when a reaches 0; higher flags keep their values.
		if (SdkConfig != 0 && SdkConfig != -1){
			long a = SdkConfig;
			int i = 0;
			while (a != 0){
				try {
					if((a & 1) == 1)
						IsRunning[i] = true;
					else
						IsRunning[i] = false;
					// The shift keeps the sign, so a negative value never reaches 0. It and any
					// value with bits above 31 stop at index 32, where the array access throws and
					// the catch returns.
					a >>= 1;
					i++;
				}catch (Exception e1){
					return;
				}
			}
		}
		else
			return;
	}
	
	private MiveVikSDK(String proj, String channel, String version, long SdkConfig) {
		try{
			m_baseData = new BaseData();
			// msgQueue is static but assigned only here, so it exists once the singleton is built.
			msgQueue = new ArrayBlockingQueue<JSONObject>(QueueMaxSize);
			m_baseData.InitFromStartInfo(proj, channel, version);
			m_sdkConfig = SdkConfig;
		
			// Installs the crash handler with the same start values as the default
			// uncaught-exception handler for every thread.
			InitCrashHandler(proj, channel, version, SdkConfig);
		}
		catch (Exception e1){
			return;
		}
	}
	
	/**
	 * Sender thread: drains the shared queue, posts each message and caches failed sends in
	 * SQLite. It is started by onCreate, paused by onPause, woken by onResume or onRestart and
	 * stopped by onDestroy or the next onCreate.
	 */
	class MobileInfoRunnable implements Runnable{
		/**
		 * Milliseconds slept between passes.
		 */
		int WAIT_TIME = 100;
		/**
		 * 300000 ms, the minimum gap between keep-alives.
		 */
		int KEEPALIVETIME = 5*60*1000;
		/**
		 * Starting at 0 means the first pass always passes the time test.
		 */
		long currentTime = 0;
		
		@Override
		public void run() {
			int runnum = 1;
			// The token this thread was started with; a later onCreate gives the next thread its own.
			Token token = TokenObj;
			
			while (runnum > 0){
				try {
					synchronized (token) {
						try {
							// Blocks while paused; onResume, onRestart and onDestroy clear the pause
							// and notify.
							if (token.isPaused())
								token.wait();
							// Once the exit flag is seen, the thread still drains and sleeps for
							// this pass before the loop condition ends it.
							if (token.isExit())
								runnum--;
						} catch (InterruptedException e) {
							// interrupted while paused: skip the exit check and keep sending
						}
					}
					long currentNow = System.currentTimeMillis();
					// currentTime advances only when keepAlive returns true, so while no user is
					// logged in every pass tries again.
					if((currentNow > (currentTime+KEEPALIVETIME)) && keepAlive()){
						currentTime = currentNow;
					}
					long startTime = System.currentTimeMillis();
					JSONObject sdkStatJson;
					do{
						// Each pass empties the queue before sleeping.
						sdkStatJson = msgQueue.poll();
						if(sdkStatJson != null){
							// A missing key throws JSONException after the message has left the
							// queue, so that message is dropped and the pass ends.
							String proj = sdkStatJson.getString("Proj");
							String type = sdkStatJson.getString("type");
							String url =  GetUrlByType(type);
							Log.v("debug", "Msg" + sdkStatJson.toString());
							// Failed keep-alives are dropped rather than cached. Every other
							// failed send, refused or not delivered, is stored for resending by
							// SendCacheMessage.
							// Once a report file is set, Exception messages go out with it attached.
							String answer = "false";
							try {
								if(m_bReportFile && type.equalsIgnoreCase(DataType.Exception.toString()))
									answer = messageUpload.postFile(url, m_ReportFile, sdkStatJson.toString());
								else
									answer = messageUpload.sendConfigToServer(url, sdkStatJson.toString());
							} catch (Exception e) {
							}
							// Only the text "false", in any case, counts as a failure; any other
							// answer is treated as delivered.
							if(answer.equalsIgnoreCase("false") && !type.equalsIgnoreCase(DataType.keepAlive.toString())){
									InsertCache(proj,type,sdkStatJson.toString());
							}
						}
					}while(sdkStatJson != null);
					long endTime = System.currentTimeMillis();
					Thread.sleep(WAIT_TIME);
					// Example: a 40 ms drain records 40 + 100 = 140 ms, since the sleep time is
					// added to a measurement taken before it.
					long onlineTime = endTime + WAIT_TIME -startTime;
					MiveVikHelper.GTM.recordOnlineTime(onlineTime);
				} catch (JSONException e) {
					continue;
				
				}catch (InterruptedException e) {
					continue;
				}catch (Exception e1) {
					continue;
				}
			}
		}
		
	}
	
	/**
	 * Pause and exit flags shared by the lifecycle methods and one sender thread, read and changed
	 * under the token's monitor. Exit is never reset, so each onCreate makes a new token.
	 */
	private class Token {
		private boolean paused;
		private boolean exit;
		public Token() {
			setPaused(false);	
			exit = false;
		}
		public void Exit(){
			exit = true;
		}
		public boolean isPaused(){
			return paused;
		}
		public boolean isExit(){
			return exit;
		}
		public void setPaused(boolean pause){
			paused = pause;
		}
	}
	
	private Thread MobileInfoThd = null;
	/**
	 * One Runnable serves every thread onCreate starts, so its currentTime carries over from one
	 * sender to the next.
	 */
	private Runnable MobileInfo = new MobileInfoRunnable();
	static MiveVikSDK miveVikSDK = null;
	static DeviceInfo deviceInfo = null;
	static MessageUpload messageUpload = null;
	static CrashHandler crashHandler = null;
	/**
	 * Filled by the event methods and drained by the sender thread; ArrayBlockingQueue handles the
	 * cross-thread access itself.
	 */
	static ArrayBlockingQueue<JSONObject> msgQueue = null;
	static JSONObject param_t = null;
	
	/**
	 * On failure the field stays null, and later calls through it throw inside their own catch
	 * blocks.
	 */
	private static  void InitDeviceInfo(){
		try {
			deviceInfo = DeviceInfo.getInstance();
		}
		catch (Exception e) {
			return;
		}
	}
	
	private static void InitMessageUpload(){
		try {
			messageUpload = MessageUpload.getInstance();
		}
		catch (Exception e) {
			return;
		}
}
	private static void InitCrashHandler(String proj, String channel, String version, long SdkConfig){
		try {
			crashHandler = CrashHandler.getInstance(proj, channel, version, SdkConfig);
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
		catch (Exception e) {
			return;
		}
}
	/**
	 * Runs on the caller's thread. Rows answered "true" are deleted only after the whole cursor is
	 * walked; if any send throws, the catch returns before deleting, so rows already resent stay
	 * cached and go out again next time.
	 */
	private void SendCacheMessage(){
		Cursor cursor = null;
		try {
			cursor = CacheDB.Query(m_baseData.Proj);
			List<Integer> id = new ArrayList<Integer>();
			while(cursor.moveToNext()){
				int sqLiteId = cursor.getInt(0);
				String msg = cursor.getString(1);
				String Type = cursor.getString(2);
				String url = GetUrlByType(Type);
				if(messageUpload.sendConfigToServer(url,msg).equalsIgnoreCase("true"))
					id.add(sqLiteId);
			}
			for(int i=0;i<id.size();i++){
				deleteCache(id.get(i));
			}
		}
		catch (Exception e) {
			return;
		}
		finally {
			if(cursor != null)
				cursor.close();
		}
}
	
	private void PutMsgToQueue(JSONObject msg){
		// Locks out other producers only; the sender polls without this lock. A full queue makes
		// add throw IllegalStateException, which the catch swallows, dropping the new message.
		synchronized(this){
			try {
				if(!msgQueue.add(msg))
					msgQueue.clear();
			} catch (Exception e) {
				return;
			}
		}
	}
	
	private void InsertCache(String proj,String type,String msg){
		try {
				// With onPolicy(true), failed sends are discarded instead of cached.
				if(!m_bPolicy)
					CacheDB.insert(proj,type,msg);
		} catch (Exception e) {
			return;
		}
	}
	
	private void deleteCache(int id){
		try {
			CacheDB.delete(id);
		}
		catch (Exception e) {
			return;
		}
		
	}
	/**
	 * The first call fixes project, channel, version and config; CrashHandler also calls this
	 * during a crash.
	 */
	public static MiveVikSDK getInstance(String proj, String channel, String version, long SdkConfig) {
		synchronized (MiveVikSDK.class) {
			if (miveVikSDK != null) 
				return miveVikSDK;
			InitDeviceInfo();
			InitMessageUpload();
			miveVikSDK =  new MiveVikSDK(proj, channel, version, SdkConfig);
			return miveVikSDK;	
		}	
	}
	
	public String backUUID(){
		String uuid = "";
		try{
			uuid = deviceInfo.getUUID(m_activity);
		}catch(Exception e){
			
		}
		return uuid;
	}
	
	public String backFreeMemory(){
		String availMem = "";
		try{
			availMem = deviceInfo.getAvailMemory(m_activity);
		} catch(Exception e){
			
		}
		return availMem;
	}
	
	public String backTotalMemory(){
		String totalMem = "";
		try{
			totalMem = deviceInfo.getTotalMemory();
		} catch(Exception e){
			
		}
		return totalMem;
	}
	
	public boolean memoryWarningByParam(int param){
		boolean ret = false;
		try {
			int availableMem = deviceInfo.getAvailMemoryForApi(m_activity);
			// True only when param exceeds a positive reading; a reading of 0 or less, or an
			// exception, gives false.
			if(param > availableMem && availableMem > 0)
				ret = true;
		} catch (Exception e) {
			
		}
		return ret;
	}
	
	/**
	 * Called by the sender thread. When logged in, it queues the keep-alive before writing mission
	 * and level time, so a cache failure still sends it but returns false, making the sender retry
	 * next pass.
	 */
	public boolean keepAlive(){
		boolean isKeep = false;
		try {
			if(MiveVikHelper.GTM.ISLOGIN){
				KeepAliveData keepaliveData = new KeepAliveData(m_baseData, deviceInfo, m_activity, DataType.keepAlive.toString());
				keepaliveData.Init(0);
				PutMsgToQueue(keepaliveData.GetData());
				CacheDB.recordMission(m_baseData.Proj, m_baseData.UserName);
				CacheDB.recordLevelTime(m_baseData.Proj, m_baseData.UserName,MiveVikHelper.GTM.getLevelTimeByCurrentStart());
				isKeep = true;
			}
		} catch (Exception e) {
		
		}
			return isKeep;
	}
	public String getUUID(){
		String udid = "";
		try {
			udid = deviceInfo.getUUID(m_activity);
		} catch (Exception e) {
		}
		return udid;
	}
	
	public String getDeviceName(){
		String dName = "";
		try{
			dName = deviceInfo.getDeviceName();
		} catch(Exception e){
			
		}
		return dName;
	}
	
	public int getMaxCpuFreq(){
		int maxCpuHz = 0;
		try{
			String maxCpuFreq = deviceInfo.getMaxCpuFreq();
			// Non-numeric text or any exception gives 0.
			maxCpuHz = Integer.parseInt(maxCpuFreq);
		} catch(Exception e){
			
		}
		return maxCpuHz;
	}

	public int getFreeMemory(){
		int FreeMemory = 0;
		try{
			FreeMemory = deviceInfo.getAvailMemoryForApi(m_activity);
		}catch(Exception e){
			
		}
		return FreeMemory;
	}
	
	public int getTotalMemory(){
		int totalMemory = 0;
		try{
			String getTotalMemory = deviceInfo.getTotalMemoryForApi();
			// Non-numeric text or any exception gives 0.
			totalMemory = Integer.parseInt(getTotalMemory);
		}catch(Exception e){
			
		}
		return totalMemory;
	}
	
	public void onException(){
		try{
			// Only queued here; the server sees it only if the sender thread drains it.
			CrashData crashData = new CrashData(m_baseData, deviceInfo, m_activity,
					crashHandler.getStackMsg() , DataType.Exception.toString());	
			PutMsgToQueue(crashData.GetData());
		} catch (Exception e){
			
		}
	}
	public void onPolicy(boolean bPolicy){
		m_bPolicy = bPolicy;
	}
	public void setDebugMode(boolean b){
		m_bDebug = b;
	}
	/**
	 * An empty path keeps the earlier setting; a non-empty one stays in effect for later Exception
	 * sends.
	 */
	@SuppressLint("NewApi")
	public void reportErrorFile(String ReportFile){
		if(ReportFile.isEmpty())
			return;
		else{
			m_bReportFile = true;
			m_ReportFile = ReportFile;
		}
	}
	public void exceptionExtra(String ErrorName, String ErrorReason, String ErrorTraceInfo){
		try {
			CrashData crashData = new CrashData(m_baseData, deviceInfo, m_activity,
					ErrorTraceInfo , DataType.Exception.toString());
			crashData.Init(ErrorName, ErrorReason, ErrorTraceInfo);
			PutMsgToQueue(crashData.GetData());		
		} catch (Exception e) {
			return;
		}
	}
	
	public void onInnerException(String ErrorInfo){

	}
	
	public void onLogin(Activity activity, String userName, String account,
			String IMSI, String level, int gold, int diamond,
			long userRegisterTime) {
		try {
			m_activity = activity;
			// A user already recorded is logged out first, so that Logout is queued before this
			// Login.
			if (!m_baseData.UserName.equalsIgnoreCase("")) {
				onLogout(m_activity);
			}
			MiveVikHelper.GTM.Init();
			String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
			// The LoginCount lookup gets the yyyyMMdd day string; the other counter lookups pass
			// null.
			m_baseData.InitUserInfoFromLogin(userName, account, IMSI, level,
					gold, diamond, userRegisterTime, CacheDB
							.GetAndUpdateStatusByColumn(m_baseData.Proj, null,
									SQLCache.ColumnType.LoginCount, date), CacheDB
							.GetAndUpdateStatusByColumn(m_baseData.Proj, null,
									SQLCache.ColumnType.PaymentDevice, null), CacheDB
							.GetAndUpdateStatusByColumn(m_baseData.Proj,
									userName, SQLCache.ColumnType.PaymentAccount, null),
					CacheDB.GetAndUpdateStatusByColumn(m_baseData.Proj,
							userName, SQLCache.ColumnType.PayNum, null),
					CacheDB.GetPrePayDate(m_baseData.Proj, userName));
			MiveVikHelper.GTM.recordLoginTime();
			LoginData loginData = new LoginData(m_baseData, deviceInfo,
					m_activity, DataType.Login.toString());
			PutMsgToQueue(loginData.GetData());
		} catch (Exception e) {
			return;
		}
	}

	public void onLogout(Activity activity) {
		try {
			// Without a login it does nothing; mission and level time are saved to the cache
			// before the Logout event is queued.
			if (MiveVikHelper.GTM.ISLOGIN) {
				m_activity = activity;
				MiveVikHelper.GTM.recordLogoutTime();
				MiveVikHelper.GTM.EndTraffic = MiveVikHelper.GTM.getNetworkTraffic("");
				CacheDB.recordMission(m_baseData.Proj, m_baseData.UserName);
				CacheDB.recordLevelTime(m_baseData.Proj, m_baseData.UserName,MiveVikHelper.GTM.getLevelTimeByCurrentStart());
				LogoutData logoutData = new LogoutData(m_baseData, deviceInfo,
						m_activity, DataType.Logout.toString());
				PutMsgToQueue(logoutData.GetData());
			}
		} catch (Exception e) {
		
		}
	}
	
	public void Pay(long orderAmount,String orderId,long payTime,int payItemID1){
		try{
			// Currency is fixed; callers pass only the amount.
			String payCurrency = "rmb";
			PayData payData = new PayData(m_baseData, deviceInfo, m_activity, DataType.onPay.toString());
			payData.Init(orderAmount, orderId, payCurrency, payItemID1, payTime);
			PutMsgToQueue(payData.GetData());
			// PayNum is updated only after the message has been built and queued.
			m_baseData.PayNum = CacheDB.PayNumIncrease(m_baseData.Proj, m_baseData.UserName);
		} catch(Exception e){
			
		}
	}
	
	public void buy(String eventID,int eventCount,int eventPrice,String eventInfo){
		try{
			BuyData buyData = new BuyData(m_baseData, deviceInfo, m_activity, DataType.onBuy.toString());
			buyData.Init(eventID, eventCount, eventPrice, eventInfo);	
			PutMsgToQueue(buyData.GetData());
		} catch(Exception e){
			
		}
	}
	
	public void LevelUp(int level){
		try{
			// Level is set before any CacheDB call, so a cache failure leaves it changed with
			// nothing queued.
			m_baseData.Level = level;
			LevelData levelData = new LevelData(m_baseData, deviceInfo, m_activity,DataType.onLevelUp.toString());
			// Sends this session's level time plus the stored time, then resets the stored time.
			levelData.Init(
					MiveVikHelper.GTM.getLevelTimeByCurrentStart()
							+ CacheDB.GetOnLevelTime(m_baseData.Proj, m_baseData.UserName));
			CacheDB.InitLevelTime(m_baseData.Proj, m_baseData.UserName);
			PutMsgToQueue(levelData.GetData());
		} catch(Exception e){
			
		}
	}
	
	public void onCreate(Activity activity) {
		try {
			m_activity = activity;
			// Ends the sender that an earlier onCreate started.
			onDestroy(activity);
			// Assigned before start so the new thread reads this token, not the one just told to
			// exit.
			TokenObj = new Token();
			MobileInfoThd = new Thread(MobileInfo);
			MobileInfoThd.start();
			m_baseData.InitDeviceInfo(deviceInfo.getDeviceName(),
					deviceInfo.getNetInfo(), deviceInfo
							.getIMSIInfo(m_activity), deviceInfo
							.getUUID(m_activity), deviceInfo.getOS());
			CacheDB = new SQLCache(activity);
			String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
			m_baseData.InitCacheInfo(CacheDB.GetAndUpdateStatusByColumn(
					m_baseData.Proj, null, SQLCache.ColumnType.StartCount, date),
					CacheDB.GetAndUpdateStatusByColumn(m_baseData.Proj, null,
							SQLCache.ColumnType.PlayDays, date), CacheDB
							.GetAndUpdateStatusByColumn(m_baseData.Proj, null,
									SQLCache.ColumnType.PaymentDevice, null));
			MiveVikHelper.GTM.BeginTraffic = MiveVikHelper.GTM.getNetworkTraffic("");
			StartData startData = new StartData(m_baseData, deviceInfo,
					m_activity, DataType.onCreate.toString());
			PutMsgToQueue(startData.GetData());
			// Resent on this thread after the start event has been queued.
			SendCacheMessage();
		
		} catch (Exception e) {
			return;
		}
	}
	
	public void onMissionStart(String missionid,int type,int level){
		try {
			m_baseData.Level = level;
			MiveVikHelper.GTM.recordMissionStart(missionid);
			MissionData missionData = new MissionData(m_baseData, deviceInfo, m_activity, DataType.onMission.toString());
			// A start event carries 0 for the mission time and money.
			missionData.Init(missionid, 0, 0, type, "");
			PutMsgToQueue(missionData.GetData());
		} catch(Exception e){
			
		}
	}
	
	public void onMissionEnd(String missionid,int type, int moneyName,String playerInfo,int level){
		try {
			m_baseData.Level = level;
			MissionData missionData = new MissionData(m_baseData, deviceInfo, m_activity, DataType.onMission.toString());
			// Stored mission time is read before recordMissionEnd changes it.
			missionData.Init(missionid,
					CacheDB.getMissionTime(m_baseData.Proj,
							m_baseData.UserName, missionid), moneyName, type, playerInfo);
			MiveVikHelper.GTM.recordMissionEnd(missionid);
			CacheDB.recordMissionEnd(m_baseData.Proj, m_baseData.UserName,missionid);
			PutMsgToQueue(missionData.GetData());
		} catch(Exception e){
			
		}
	}
	
	public void onPause(Activity activity) {
		try {
			m_activity = activity;
			synchronized (TokenObj) {
				// The sender pauses at the start of its next pass, until onResume, onRestart or
				// onDestroy.
				TokenObj.setPaused(true);
			}
		} catch (Exception e) {
		return;
		}
	}

	public void onResume(Activity activity) {
		try {
			m_activity = activity;
			// Resuming is the same wake-up as onRestart.
			onRestart(activity);
		} catch (Exception e) {
			return;
		}
	}

	public void onDestroy(Activity activity) {
		try {
			m_activity = activity;
			// Clearing the pause, notifying and setting exit happen under one lock, so the woken
			// thread sees exit as soon as it holds the lock again.
			synchronized (TokenObj) {
				TokenObj.setPaused(false);
				TokenObj.notify();
				TokenObj.Exit();
			}
		} catch (Exception e) {
		return;
		}
}

	public void onRestart(Activity activity) {
		try {
			m_activity = activity;
			synchronized (TokenObj) {
				TokenObj.setPaused(false);
				TokenObj.notify();
			}
			} catch (Exception e) {
			return;
		}
	}
	public void onNewMission(long missionID, long curLevel, String missionName){
		
	}
	private PowerManager.WakeLock wakeLock = null;
	
	public void setLockScreen(){
		try {
			// Acquires a screen-dim lock once; later calls do nothing while the reference is set.
			// Without the wake-lock permission acquire throws and the catch returns.
			if(wakeLock == null){
			PowerManager pm = (PowerManager)m_activity.getSystemService(Context.POWER_SERVICE);
			wakeLock= pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			wakeLock.acquire();
			}
		} catch (Exception e) {
		return;
		}
	}
	
	public void releaseWakeLock(){
		try {
			if(wakeLock != null && wakeLock.isHeld()){
				wakeLock.release();
				// Clearing the reference lets setLockScreen acquire again.
				wakeLock = null;
			}
		} catch (Exception e) {
		return;
}
	}
	
	public int getCPUCores(){
		// One core is reported when the lookup throws.
		int cpuCores = 1;
		try {
			cpuCores = deviceInfo.getNumberOfCPUCores();
		} catch (Exception e) {
		return cpuCores;
		}
		return cpuCores;
	}
	
	public int backNetstatus(){
		// 0 is reported when the lookup throws.
		int netstatus = 0;
		try {
			netstatus = deviceInfo.getNetstatus(m_activity);
		} catch (Exception e) {
		return netstatus;
		}
	return netstatus;
	}
}
