package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment event. Init fills the payment fields, while the pay count and previous pay date come
 * from BaseData.
 */
public class PayData extends CommonDataInterface{
	private long m_money = 0;//充值金额 人名币  
	private String m_package = null;//充值套餐 
	private String m_feeType = null;//付费方式 
	/**
	 * Sent as given; nothing here limits it to 1–4.
	 */
	private int m_psrc = 0;//充值来源 1=appstore 2=google play 3=支付宝 4=充值卡  
	private long m_coin = 0;//充值到账  游戏币(元宝) 
	
	public PayData(BaseData bd,DeviceInfo dev,Activity activity,String type)
	{
		m_bd = bd;
		m_dev = dev;
		m_activity = activity;
		m_type = type;
	}
	
	public JSONObject GetData()
	{
		JSONObject paydata = new JSONObject();
		//解析发送数据
		try {
			//基础用户信息
			paydata.put("type", m_type);//数据类型
			paydata.put("Proj", m_bd.Proj);//项目名
			paydata.put("channel", m_bd.Channel);//渠道

			//玩家信息
			paydata.put("UserName", m_bd.UserName);//登录帐号	
			paydata.put("characterID", m_bd.CharacterID);//角色ID
			paydata.put("region", m_bd.Region);//区服名称
			paydata.put("RoleID", m_bd.RoleID);//角色名称
			paydata.put("level", m_bd.Level);//等级
			paydata.put("vipLevel", m_bd.VipLevel);//vip等级
			paydata.put("OsVer", "Android");
			paydata.put("version", m_bd.Version);//版本
			paydata.put("UUID", m_bd.UUID);//UUID
			// Replaced by the second "coin" put below, because put overwrites an existing key. The
			// balance m_bd.Coin is therefore not in the output.
			paydata.put("coin", m_bd.Coin);//虚拟元宝数量
			
			//充值信息
			paydata.put("rmoney", m_money);//充值金额 人民币
			paydata.put("package", m_package);//充值套餐			
			paydata.put("feeType", m_feeType);//充值方式
			// Not incremented here; the value is whatever InitUserInfoFromLogin stored.
			paydata.put("paynum", m_bd.PayNum);//充值次数
			paydata.put("psrc", m_psrc);//充值来源 1=appstore 2=google play 3=支付宝 4=充值卡 
			// This credited amount is what the "coin" key ends up holding.
			paydata.put("coin", m_coin);//充值到账游戏币
			// Left out of the output when PrePayDate is null.
			paydata.put("prePayDate", m_bd.PrePayDate);//上次充值时间
		
		} catch (JSONException e) {
		}
		return paydata;
	
	}
	
		
	public void Init(long money,String pacage,String feetype,int psrc,long coin)
	{
		this.m_money = money;//充值金额 人名币  
		this.m_package = pacage;//充值套餐 
		this.m_feeType = feetype;//付费方式 
		this.m_psrc = psrc;//充值来源 1=appstore 2=google play 3=支付宝 4=充值卡  
		this.m_coin = coin;
	}
}
