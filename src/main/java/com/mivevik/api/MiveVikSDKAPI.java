package com.mivevik.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mivevik.sdk.MiveVikSDK;

/**
 * Every static call uses miveVikSDK, which is set only by initSDK, so initSDK must run first.
 */
public class MiveVikSDKAPI extends Activity {
	private static MiveVikSDK miveVikSDK = null;

	/**
	 * 初始化SDK，并在传入的Activity上调用onCreate
	 */
	public static void initSDK(Context context, String sApp, String sChn, String sAct) {
		miveVikSDK = MiveVikSDK.getInstance(sApp, sChn, sAct, 0);
		// The context must be an Activity; any other Context fails the cast.
		miveVikSDK.onCreate((Activity) context);
	}
	
	public static void Login(Context context, String userid, String nickName, String channel, 
			String sessionkey, int zoneid, int level, long diamond){
		miveVikSDK.onLogin((Activity)context, userid, nickName, channel, sessionkey, zoneid, level, diamond);
	}
	
	/**
	 * 玩家等级上升后调用
	 * @param playerLevel 玩家等级
	 */
	public static void LevelUp(int playerLevel){
		miveVikSDK.LevelUp(playerLevel);
	}
	
	/**
	 * 玩家内购统计
	 * @param amount 当前内购订单支付金额(现实货币)
	 * @param coin_type 充值的币种类型
	 * @param order_id 当前内购订单的ID
	 * @param item_id 购买的物品ID
	 */
	public static void Pay(long amount, String coin_type,long order_id, int item_id){
		miveVikSDK.Pay(amount, coin_type, order_id, item_id);
	}
	
	/**
	 * 任务开始数据记录
	 * @param mission_type 开始的任务类型
	 * @param mission_id 任务ID
	 * @param consume_diamond 消耗多少钻石
	 */
	public static void MissonStart(String mission_type,int mission_id,int consume_diamond){
		miveVikSDK.onMissionStart(mission_type, mission_id, consume_diamond);
	}
	
	public static void MissonEnd(String mission_id,int pkg_id,int errorcode,String errormsg,int elapse_time){
		miveVikSDK.onMissionEnd(mission_id, pkg_id, errorcode, errormsg, elapse_time);
	}
	
	/**
	 * 上报异常附加信息
	 */
	public static void ExceptionExtra(String extraType,String extraMessage,String extraedit){
		miveVikSDK.exceptionExtra(extraType, extraMessage, extraedit);
	}
	
	/**
	 * 获取设备唯一码
	 */
	public static String GetDeviceUUID(){
		return miveVikSDK.getUUID();
	}
	
	/**
	 * 最大可用内存
	 */
	public static int GetTotalMemory(){
		return miveVikSDK.getTotalMemory();
	}
	/**
	 * 当前可用内存
	 */
	public static int GetFreeMemory(){
		return miveVikSDK.getFreeMemory();
	}
	
	/**
	 * 获取当前手机的CPU核心数量
	 */
	public static int GetCPUCores(){
		return miveVikSDK.getCPUCores();
	}
	
	/**
	 * 最大CPU频率
	 */
	public static int GetMaxCpuFreq(){
		return miveVikSDK.getMaxCpuFreq();
	}
	/**
	 *	设备名字
	 */
	public static String GetDeviceName(){
		return miveVikSDK.getDeviceName();
	}
	
	/**
	 * 内存警告，检查当前手机内存是否满足所需的数量
	 */
	public static boolean MemoryWarningByParam(int needmemory){
		return miveVikSDK.memoryWarningByParam(needmemory);
	}

	/**
	 * 在Activity的ondestroy中调用
	 */
	public static void Destroy(Context context) {
		// The three SDK calls below run in this fixed order: restart, logout, destroy.
		Activity activity = (Activity) context;
		miveVikSDK.onRestart(activity);
		miveVikSDK.onLogout(activity);
		miveVikSDK.onDestroy(activity);
	}
	
	public static void Buy(String pname,int pnum,int price, String extra)
	{
		miveVikSDK.buy(pname,pnum,price,extra);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
		// Lets the sender go on after Pause when the activity returns without a restart.
		miveVikSDK.onResume(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		Destroy(this);
	}

	/**
	 * Unlike the static calls, Pause and Restart need an instance of this class.
	 */
	public void Pause(Context context) {
		Activity activity = (Activity) context;
		miveVikSDK.onPause(activity);
	}

	public void Restart(Context context) {
		Activity activity = (Activity) context;
		miveVikSDK.onRestart(activity);
	}

	public static void KeepAlive() {
		miveVikSDK.keepAlive();
	}
}
