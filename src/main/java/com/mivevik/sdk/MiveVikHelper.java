/*
 * Keeps per-session measurements in one shared instance, GTM: login and logout times, accumulated
 * play and level time, mission start times, network byte counts, the process CPU share and a
 * screen-grid cell for a touch. Init must run before recordMissionStart, because it creates
 * JsonMissionData. recordOnlineTime adds time only while ISLOGIN is true, and recordLogoutTime
 * clears that flag so that the next Init resets the totals. BeginTraffic and EndTraffic are public
 * and are not written here, and retNetWorkTraffic reports EndTraffic minus BeginTraffic.
 */
package com.mivevik.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.TrafficStats;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiveVikHelper {
	/**
	 * CalcUIClickArea splits the screen into a grid of 9 columns by 16 rows.
	 */
	private int x_block = 9;
	private int y_block = 16;
	
	/**
	 * Holds the last difference computed by retNetWorkTraffic, with received bytes at index 0 and
	 * sent bytes at index 1.
	 */
	private long[] NetworkTraffic ={0,0};
	public long[] BeginTraffic = {0,0};
	public long[] EndTraffic = {0,0};
	
	public long LoginTime = 0;    	// 登录时间
	public long LogoutTime = 0;		// 登出时间
	public long LevelBeginTime = 0;		// 本关开始时间
	public long PlayTime = 0;  		// 本次登陆游戏时长
	public long OnLevelTime = 0;	// 本关游戏时长
	
	public JSONObject JsonMissionData = null;
	
	public boolean ISLOGIN = false;
	
	// 实例对象
	public static final MiveVikHelper GTM = new MiveVikHelper();
	
	//计算屏幕的块值
	public int CalcUIClickArea(Activity act, float x, float y){
		// Cells are numbered row by row, from 0 at the top left to 143 at the bottom right for a
		// touch inside the screen, and any exception returns 0.
		int point = 0;
		try{
			DeviceInfo di = DeviceInfo.getInstance();
			int verticalPoint = 0;
			int horizontalPoint = 0;
			int sysVer = di.getSDKVer();
			DisplayMetrics dm = new DisplayMetrics();
			Display display = act.getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			// Below 13, heightPixels is used. At 13 and above, the real or raw height is read by
			// reflection, and height stays heightPixels if that fails.
			if(sysVer < Build.VERSION_CODES.HONEYCOMB_MR2){
				height = dm.heightPixels;
			}else if(sysVer == Build.VERSION_CODES.HONEYCOMB_MR2){
				try {
					Method mt = display.getClass().getMethod("getRealHeight");
					height = (Integer) mt.invoke(display);
				} catch (Exception e) {
				}
			}else{
		        try {
		        	if(sysVer > Build.VERSION_CODES.HONEYCOMB_MR2){
		        		Method mt = display.getClass().getMethod("getRawHeight");
		        		height = (Integer) mt.invoke(display);
		        	}
				} catch (Exception e) {
				}
			}
			horizontalPoint = (int) ((x_block * x) / width);
			// Example: 1080x1920 screen, x=540, y=1000: 9*540/1080 = 4, row 16*1000/1920 = 8 times
			// 9 = 72, so point = 76.
			verticalPoint = x_block * (int) ((y_block * y) / height);
			point = horizontalPoint + verticalPoint;
		}catch(Exception e){
		}
		
		return point;
	}
	
	/**
	 * 登录时初始化，未登录状态下清零游戏时长
	 */
	public void Init(){
		// Totals are kept when Init is called again while still logged in, but the mission start
		// times are discarded on every call.
		if(ISLOGIN == false){	
			this.PlayTime = 0;
			this.OnLevelTime = 0;
		}
		ISLOGIN = true;
		JsonMissionData = new JSONObject();
	}
	/**
	 * 获取本应用已接收和发送的网络流量字节数
	 */
	@SuppressLint("NewApi")
	public long[] getNetworkTraffic(String pkgName) throws Exception{
		
		long[] ret = new long[2];
		try{
			int uid = android.os.Process.myUid();
			long receive = TrafficStats.getUidRxBytes(uid);
			// TrafficStats returns -1 when per-uid counts are unavailable, and that value becomes
			// 0 here.
			if(receive == -1){
				receive = 0;
			}else{
				receive = TrafficStats.getUidRxBytes(uid);
			}
			
			long send = TrafficStats.getUidTxBytes(uid);
			
			if(send == -1){
				send = 0;
			}else{
				send = TrafficStats.getUidTxBytes(uid);
			}
			
			ret[0] = receive;
			ret[1] = send;
		}catch(Exception e){
			throw new Exception(e);
		}
		return ret;
	}

	/**
	 * 总的进程CPU的使用率
	 */
    public float getPidCpuRate(){
        float procCpu, cpuTime;
        float ret = 0;
        int Pid = android.os.Process.myPid();
        procCpu = getSingleCpuTime(Pid);
        cpuTime = getTotalCpuTime();
        // Takes two samples 360 ms apart, and the share is the process's ticks over all CPU ticks
        // in that window.
        try{Thread.sleep(360);}catch(Exception e){}
        procCpu = getSingleCpuTime(Pid) - procCpu;
        cpuTime = getTotalCpuTime() - cpuTime;
        
        if(cpuTime > 0 && procCpu > 0){
            // Rounded to a percentage with two decimals, so 9 process ticks out of 300 total give
            // 100 * 9 / 300 = 3.0, and ret stays 0 if either delta is not positive.
            ret = Math.round(100.f * procCpu / cpuTime * 100.f) / 100.f;
        }
        return ret;
    }
    
    /**
     * 获取本次登录时长
     */
    public long getPlayTime(){
    	// PlayTime is held in milliseconds, so this returns whole seconds.
    	return PlayTime / 1000;
    }
    
    /**
     * 返回本关游戏时长（秒），并重新开始本关计时
     */
    public long getLevelTimeByCurrentStart(){
    	long time = System.currentTimeMillis();
    	long ret = this.OnLevelTime / 1000;
    	// Clearing the counter and moving LevelBeginTime starts the next level from zero.
    	this.OnLevelTime = 0;
    	this.LevelBeginTime = time;
    	return ret;
    }
    
    public long getSingleCpuTime(int pid){
    	String path = "/proc/" + pid + "/stat";
    	String buffer;
		long ret = 0;
		
       	try {
       		BufferedReader bfr = new BufferedReader(new FileReader(path), 2048);
       		while((buffer = bfr.readLine()) != null){
        		String[] result = buffer.split(" ");
				// Indices 13 to 16 are fields 14 to 17 of /proc/<pid>/stat, which are the user,
				// system, children's user and children's system times in clock ticks.
				for(int i = 13; i < 17; i++){
					ret += Long.valueOf(result[i]);
				}
       		}
			bfr.close();
		} catch (Exception e) {
			;
		}
    	return ret;
    }
    
    public long getTotalCpuTime(){ //获取系统总CPU使用时间
		long ret = 0;
		try{
			String buffer;
			BufferedReader bfr = new BufferedReader(new FileReader("/proc/stat"), 2048);
			while((buffer = bfr.readLine()) != null){
				// Only the aggregate "cpu  ..." line; the per-core "cpuN" lines are parts of it.
				if(buffer.startsWith("cpu ")){
					String[] result = buffer.split(" ");
					// Index 0 is the label and index 1 the empty token between the two spaces.
					for(int i = 2; i < result.length; i++){
						ret += Long.valueOf(result[i]);
					}
				}
			}
			bfr.close();
		}catch(Exception e){
			;
		}
		return ret;
    }
    
	/**
	 * 网络流量记载完毕
	 */
	public JSONArray retNetWorkTraffic(){
		JSONArray array = null;
		try{
			array = new JSONArray();
			// Each call recomputes from the current Begin and End values, and a failure returns
			// whatever entries were already added.
			NetworkTraffic[0] = EndTraffic[0] - BeginTraffic[0];
			NetworkTraffic[1] = EndTraffic[1] - BeginTraffic[1];
			JSONObject reced = new JSONObject();
			reced.put("NetRx", NetworkTraffic[0]);
			array.put(reced);
			
			JSONObject send = new JSONObject();
			send.put("NetTx", NetworkTraffic[1]);
			array.put(send);
		}catch(Exception e){
			;
		}
		return array;
	}
	
	/**
	 * 记录登陆时间
	 */
	public void recordLoginTime(){
		try{
			this.LoginTime = System.currentTimeMillis();
			// The first level is timed from the moment of login.
			this.LevelBeginTime = this.LoginTime;
		}catch(Exception e){
			;
		}
	}

	/**
	 * 记录登出时间
	 */
	public void recordLogoutTime(){
		try{
			this.LogoutTime = System.currentTimeMillis();
			// Clearing ISLOGIN stops recordOnlineTime from adding time and lets the next Init
			// reset the totals.
			ISLOGIN = false;
		}catch(Exception e){
			;
		}
	}
	
	/**
	 * Mission Start 开始的时间
	 */
	public void recordMissionStart(String key){
		try {
			// Starting the same key again overwrites its earlier start time.
			JsonMissionData.put(key,System.currentTimeMillis());
		} catch (JSONException e) {
			;
		}
	}
	
	/**
	 * Mission结束，移除该请求开始所记载的时间
	 */
	public void recordMissionEnd(String key) throws JSONException{
		try {
			// A key with no recorded start is ignored.
			if(JsonMissionData.has(key))
				JsonMissionData.remove(key);
		} catch (Exception e){
			;
		}
	}
	
	public void recordOnlineTime(long time){
		// getPlayTime divides PlayTime by 1000 to give seconds, so time here is counted as
		// milliseconds, and both totals grow by the same amount.
		if(this.ISLOGIN){
			this.PlayTime = this.PlayTime + time;
			this.OnLevelTime = this.OnLevelTime + time;
		}
	}
}
