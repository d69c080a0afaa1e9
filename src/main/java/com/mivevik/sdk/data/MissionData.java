/*
 * Builds a mission result event as JSON, with player fields from the shared BaseData and mission
 * name, time, status, type and failure detail from the last Init call. GetData reads those fields
 * without clearing them, so repeated GetData calls resend the same mission.
 */
package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionData extends CommonDataInterface{
	public MissionData(BaseData bd,DeviceInfo dev,Activity activity,String type)
	{
		m_bd = bd;
		m_dev = dev;
		m_activity = activity;
		m_type = type;
	}
	
	/**
	 * These fields are declared after the constructor but, as instance fields, are initialised
	 * before its body runs.
	 */
	private String missionName = null;//任务名称
	private long missionTime = 0; //任务时间 
	private int missionStatus = 0; // 任务结果 成功/失败
	private int missionType = 0; // 任务类型
	private String failedDetail = null; // 失败详情
	
	
	public JSONObject GetData()
	{
		JSONObject missiondata = new JSONObject();
		//解析发送数据
		try {
			//基础用户信息
			missiondata.put("type", m_type);//数据类型
			missiondata.put("Proj", m_bd.Proj);//项目名
			missiondata.put("channel", m_bd.Channel);//渠道

			//玩家信息
			missiondata.put("UserName", m_bd.UserName);//登录帐号	
			missiondata.put("characterID", m_bd.CharacterID);//角色ID
			missiondata.put("region", m_bd.Region);//区服名称
			missiondata.put("RoleID", m_bd.RoleID);//角色名称
			missiondata.put("level", m_bd.Level);//等级
			missiondata.put("OsVer", "Android");
			missiondata.put("coin", m_bd.Coin);//金币数量
			
			missiondata.put("mission", missionName);    //任务名称
			missiondata.put("missionTime", missionTime);   //任务时间 
			missiondata.put("missionStatus", missionStatus);   //任务结果 成功/失败
			missiondata.put("missionType", missionType);     //任务类型
			// A null failedDetail removes the key under org.json, so a mission sent without a
			// detail string has no detail entry.
			missiondata.put("detail", failedDetail);   //失败详情	 
			
		} catch (JSONException e) {
		}
		return missiondata;
	}
	
	
	/**
	 * Status and type are stored as given, without range checks.
	 */
	public void Init(String  missionName, //任务名称
			 long  missionTime, //任务时间 
			 int  missionStatus, // 任务结果 成功/失败
     		 int  missionType, // 任务类型
     		String failedDetail )
	{
		this.missionName = missionName;    //任务名称
		this.missionTime = missionTime;   //任务时间 
		this.missionStatus = missionStatus;   //任务结果 成功/失败
		this.missionType = missionType;     //任务类型
		this.failedDetail = failedDetail;   //失败详情	 
	}

}
