/*
 * Builds a level-up event as JSON from BaseData's player fields and the time passed to Init.
 */
package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelData extends CommonDataInterface{
	private long levelUpTime = 0;//升级用时
	public LevelData(BaseData bd,DeviceInfo dev,Activity activity,String type)
	{
		m_bd = bd;
		m_dev = dev;
		m_activity = activity;
		m_type = type;
	}
	/**
	 * Player fields are read from the shared BaseData when this runs, so level reflects its
	 * current Level value, not the one at construction.
	 */
	public JSONObject GetData()
	{
		JSONObject levelData = new JSONObject();
		//解析发送数据
		try {
			//基础用户信息
			levelData.put("type", m_type);//数据类型
			levelData.put("Proj", m_bd.Proj);//项目名
			levelData.put("channel", m_bd.Channel);//渠道	
			
			//玩家信息
			levelData.put("UserName", m_bd.UserName);//登录帐号
			levelData.put("characterID", m_bd.CharacterID);//角色ID
			levelData.put("region", m_bd.Region);//区服名称
			levelData.put("RoleID", m_bd.RoleID);//角色名称
			levelData.put("level", m_bd.Level);//等级
			levelData.put("OsVer", "Android");

			levelData.put("levelUpTime", levelUpTime);//升级用时
		} catch (JSONException e) {
		}
		return levelData;
	
	}
	
	
	/**
	 * Until this is called, levelUpTime stays 0 and 0 is sent.
	 */
	public void Init(long levelUpTime)
	{
		this.levelUpTime = levelUpTime;
	}

}
