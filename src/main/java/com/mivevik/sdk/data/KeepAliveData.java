/*
 * Builds the heartbeat payload from BaseData's player fields plus a running counter.
 */
package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳包
 *
 */
public class KeepAliveData extends CommonDataInterface {
	
	/**
	 * Static, so one counter is shared by every KeepAliveData instance for the life of the
	 * process.
	 */
	private static long DurationTime = 0;//心跳间隔  秒数
	public KeepAliveData(BaseData bd,DeviceInfo dev,Activity activity,String type)
	{
		m_bd = bd;
		m_dev = dev;
		m_activity = activity;
		m_type = type;
	}
	
	public JSONObject GetData()
	{
		JSONObject aliveData = new JSONObject();
		//解析发送数据
		try {			
			aliveData.put("type", m_type);//数据类型				
			aliveData.put("Proj", m_bd.Proj);//项目名
			aliveData.put("channel", m_bd.Channel);//渠道			

			//用户信息
			aliveData.put("UserName", m_bd.UserName);//登录帐号
			aliveData.put("characterID", m_bd.CharacterID);//角色ID
			aliveData.put("region", m_bd.Region);//区服名称
			aliveData.put("RoleID", m_bd.RoleID);//角色名称
			aliveData.put("level", m_bd.Level);//等级
			aliveData.put("OsVer", "Android");
			aliveData.put("version", m_bd.Version);//版本
			aliveData.put("UUID", m_bd.UUID);//UUID
			aliveData.put("coin", m_bd.Coin);//虚拟元宝数量
			// Post-increment: the first GetData call on any instance sends 0, the next sends 1,
			// and so on, with each call advancing the shared counter by one.
			aliveData.put("DurationTime",DurationTime++);		
		} catch (JSONException e) {
		}
		return aliveData;

	}
	public void Init(long durationTime)
	{
	}
	

}
