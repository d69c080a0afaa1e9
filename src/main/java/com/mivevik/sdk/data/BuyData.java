/*
 * Builds the JSON payload for an item purchase: shared player fields are read from the BaseData
 * when GetData runs, while item, count, cost and source come from the last Init call.
 */
package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyData  extends CommonDataInterface{
	private String m_item = null;//道具名称
	private int m_num = 0;//数量
	private String m_place = null;//来源  商店，系统
	private int m_cost = 0;//游戏币花费
	/**
	 * Only stores the shared references; the purchase fields stay null or zero until Init is
	 * called.
	 */
	public BuyData(BaseData bd,DeviceInfo dev,Activity activity,String type)
	{
		m_bd = bd;
		m_dev = dev;
		m_activity = activity;
		m_type = type;
	}
	public JSONObject GetData()
	{
		JSONObject buydata = new JSONObject();
		//解析发送数据
		try {
			//基础用户信息
			buydata.put("type", m_type);//数据类型			
			buydata.put("Proj", m_bd.Proj);//项目名
			buydata.put("channel", m_bd.Channel);//渠道			

			//玩家信息
			buydata.put("UserName", m_bd.UserName);//登录帐号
			buydata.put("characterID", m_bd.CharacterID);//角色ID
			buydata.put("region", m_bd.Region);//区服名称
			buydata.put("RoleID", m_bd.RoleID);//角色名称
			buydata.put("level", m_bd.Level);//等级
			buydata.put("OsVer", "Android");
			buydata.put("coin", m_bd.Coin);//金币数量
			// With org.json, putting a null value removes the key, so before Init the item and
			// place keys are absent from the output.
			buydata.put("item", m_item);//购买道具 
			buydata.put("num", m_num);//道具数量
			buydata.put("cost", m_cost);//游戏币转换
			buydata.put("place", m_place);//道具来源
		} catch (JSONException e) {
		}
		return buydata;
	}
	
	public void Init(String item,int num,int cost,String place)
	{
		m_item = item;//道具名称
		m_num = num;//数量
		m_cost = cost;//游戏币消耗
		m_place = place;	
	}
}
