/*
 * Builds the login event as JSON entirely from the shared BaseData; it takes no event-specific
 * input and has no Init.
 */
package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginData extends CommonDataInterface{
	public LoginData(BaseData bd,DeviceInfo dev,Activity activity,String type)
	{
		m_bd = bd;
		m_dev = dev;
		m_activity = activity;
		m_type = type;
	}
	
	/**
	 * Values come from BaseData as they stand now, so InitFromStartInfo, InitDeviceInfo,
	 * InitCacheInfo and InitUserInfoFromLogin need to have run first; otherwise the defaults,
	 * empty strings and zeros, are sent.
	 */
	public JSONObject GetData()
	{
		JSONObject logindata = new JSONObject();
		//解析发送数据
		try {
			//基础用户信息type
			logindata.put("type", m_type);//数据类型
			logindata.put("Proj", m_bd.Proj);//项目名
			logindata.put("channel", m_bd.Channel);//渠道
			
			//玩家信息
			logindata.put("UserName", m_bd.UserName);//登录帐号	
			logindata.put("characterID", m_bd.CharacterID);//角色ID
			logindata.put("region", m_bd.Region);//区服名称
			logindata.put("RoleID", m_bd.RoleID);//角色名称
			logindata.put("level", m_bd.Level);//等级
			logindata.put("vipLevel", m_bd.VipLevel);//vip等级
			logindata.put("OsVer", "Android");
			logindata.put("version", m_bd.Version);//版本
			logindata.put("UUID", m_bd.UUID);//UUID
			
			//缓存信息
			logindata.put("paymentDevice", m_bd.PaymentDevice);//是否已付费设备 
			logindata.put("paymentAccount", m_bd.PaymentAccount);//是否过付费账户
			logindata.put("loginnum", m_bd.LoginNum);//游戏登录次数
			logindata.put("playdays", m_bd.Playdays);//游戏天数 
			
			logindata.put("coin", m_bd.Coin);//虚拟元宝数量
			
			//设备信息
			logindata.put("DevName", m_bd.DevName);//设备名
			logindata.put("NetInfo", m_bd.NetInfo);//MAC地址
			logindata.put("IMSI", m_bd.IMSI);//国际移动用户识别码
			
		} catch (JSONException e) {
		}
		return logindata;
	}

}
