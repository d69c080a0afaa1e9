/*
 * Assembles a crash report as JSON. It combines device readings taken from DeviceInfo and
 * MiveVikHelper.GTM when GetData runs with project and cache fields from BaseData and with the
 * name, reason and stack set by Init. The key set matches StartData's launch payload, plus Name,
 * Reason and stack.
 */
package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.MiveVikHelper;
import com.mivevik.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashData extends CommonDataInterface {
	
	private String m_name = "";//错误名称
	private String m_reason = "";// 错误原因
	
	/**
	 * The stack given here is kept until Init replaces it.
	 */
	public CrashData(BaseData bd,DeviceInfo dev,Activity activity,String stack,String type)
	{
		m_bd = bd;
		m_dev = dev;
		m_activity = activity;
		m_stack = stack;
		m_type = type;
	}
	
	/**
	 * Every device value is queried at call time, so the report reflects the device when GetData
	 * is called, not when the object was built; if a put throws JSONException, it is dropped and
	 * the partly filled object is returned.
	 */
	public JSONObject GetData()
	{
		JSONObject crashdata = new JSONObject();
		//解析发送数据
		try {
			//手机基础信息
			crashdata.put("sonnar","0.5.3");//SDK版本号
			crashdata.put("type", m_type);//数据类型
			crashdata.put("Platform", m_dev.getOSEx());//OS系统
			crashdata.put("cpuCount", m_dev.getNumberOfCPUCores());//CPU核数
			crashdata.put("IsJail", m_dev.IsRoot());//是否是越狱设备
			crashdata.put("firmware", m_dev.getOS());//固件版本
			crashdata.put("totalMem", m_dev.getTotalMemory());//物理内存 
			crashdata.put("TInterMem", m_dev.getTotalInternalMemorySize());//总内部存储空间
			crashdata.put("Reso", m_dev.getPhonePixels(m_activity));//设备分辨率
			crashdata.put("startnum", m_bd.StartNum);//游戏启动次数
			crashdata.put("Proj", m_bd.Proj);//项目名
			crashdata.put("paymentDevice", m_bd.PaymentDevice);//已付费设备 
			crashdata.put("DevName", m_bd.DevName);//设备名
			crashdata.put("cpu0", m_dev.getCPUInfo());//CPU指令集
			crashdata.put("cpu1", m_dev.getClock());//CPU时钟
			crashdata.put("channel", m_bd.Channel);//渠道
			crashdata.put("version", m_bd.Version);//版本
			crashdata.put("UUID", m_bd.UUID);//UUID
			crashdata.put("cpuRate",MiveVikHelper.GTM.getPidCpuRate());
			crashdata.put("AInterMem", m_dev.getAvailableInternalMemorySize());//当前内部可用存储空间
			// Battery is always sent as the constant -1 rather than read from the device.
			crashdata.put("battery", -1);//电池电量 填了不用
			crashdata.put("OsVer", "Android");
			crashdata.put("availMem",m_dev.getAvailMemory(m_activity));//可用物理内存
			crashdata.put("NetType", m_dev.getNetType(m_activity));//网络连接类型
			crashdata.put("KernelVer", m_dev.getKernelVersion());//Kernel版本
			crashdata.put("NetInfo", m_dev.getNetInfo());//MAC地址
			crashdata.put("Volume",m_dev.getVolumeInfo(m_activity));//系统声音音量
			crashdata.put("model", m_dev.getModel());//设备型号
			crashdata.put("sdkVer", m_dev.getSDKVer());//设备上的应用程序SDK版本
			crashdata.put("AExterMem",m_dev.getAvailableExternalMemorySize());//当前外部可用存储空间
			crashdata.put("TExterMem", m_dev.getTotalExternalMemorySize());//总外部存储空间
			crashdata.put("dType", m_dev.getDeviceType(m_activity));//设备类型
			crashdata.put("Provider", m_dev.getProvider());//运营商
			crashdata.put("RingMode", m_dev.getRingMode(m_activity));//系统声音状态 震动or静音
			crashdata.put("Name", m_name);//名称
			crashdata.put("Reason", m_reason);//报错信息
			crashdata.put("stack", m_stack);//堆栈信息
			crashdata.put("NetTraffic", MiveVikHelper.GTM.retNetWorkTraffic());//网络流量
		} catch (JSONException e) {
		}
		return crashdata;

	}
	
	/**
	 * Overwrites the stack from the constructor; name and reason start as empty strings, so a
	 * report built without Init sends them empty.
	 */
	public void Init(String name,String reason,String stack)
	{
		m_reason = reason;
		m_name = name;
		m_stack = stack;
	}
	
	
	

}
