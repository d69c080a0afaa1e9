package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.MiveVikHelper;
import com.mivevik.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logout event. It sends LoginData's keys minus loginnum, plus traffic and play time read from
 * MiveVikHelper.GTM when GetData runs.
 */
public class LogoutData extends CommonDataInterface{
	
	public LogoutData(BaseData bd,DeviceInfo dev,Activity activity,String type)
	{
		m_bd = bd;
		m_dev = dev;
		m_activity = activity;
		m_type = type;
	}
	public JSONObject GetData()
	{
		JSONObject logoutdata = new JSONObject();
		//解析发送数据
		try {
			//基础用户信息
			logoutdata.put("type", m_type);//数据类型
			logoutdata.put("Proj", m_bd.Proj);//项目名
			logoutdata.put("channel", m_bd.Channel);//渠道

			//用户信息
			logoutdata.put("UserName", m_bd.UserName);//登录帐号
			logoutdata.put("characterID", m_bd.CharacterID);//角色ID
			logoutdata.put("region", m_bd.Region);//区服名称
			logoutdata.put("RoleID", m_bd.RoleID);//角色名称
			logoutdata.put("level", m_bd.Level);//等级
			logoutdata.put("vipLevel", m_bd.VipLevel);//vip等级
			logoutdata.put("OsVer", "Android");
			logoutdata.put("version", m_bd.Version);//版本
			logoutdata.put("UUID", m_bd.UUID);//UUID
			
			//缓存信息
			logoutdata.put("paymentDevice", m_bd.PaymentDevice);//是否已付费设备 
			logoutdata.put("paymentAccount", m_bd.PaymentAccount);//是否过付费账户
			logoutdata.put("playdays", m_bd.Playdays);//游戏天数 
			
			logoutdata.put("coin", m_bd.Coin);//虚拟元宝数量
			logoutdata.put("DevName", m_bd.DevName);//设备名
			logoutdata.put("NetInfo", m_bd.NetInfo);//MAC地址
			logoutdata.put("IMSI", m_bd.IMSI);//国际移动用户识别码
			
			logoutdata.put("NetTraffic", MiveVikHelper.GTM.retNetWorkTraffic());//网络流量
			logoutdata.put("playTime", MiveVikHelper.GTM.getPlayTime() );//游戏时间 
			
		} catch (JSONException e) {
		}
		return logoutdata;
	}
}
