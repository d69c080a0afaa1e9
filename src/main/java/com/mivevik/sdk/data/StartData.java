package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.MiveVikHelper;
import com.mivevik.sdk.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launch event. It gathers a full device snapshot from DeviceInfo at call time; several of the
 * getters use the stored Activity.
 */
public class StartData extends CommonDataInterface{
	public StartData(BaseData bd,DeviceInfo dev,Activity activity,String type)
	{
		m_bd = bd;
		m_dev = dev;
		m_activity = activity;
		m_type = type;
	}
	
	public JSONObject GetData()
	{
		JSONObject startData = new JSONObject();
		//解析发送数据
		try {
			//手机基础信息
			startData.put("sonnar","0.5.3");//SDK版本号
			startData.put("type", m_type);//数据类型 
			startData.put("Platform", m_dev.getOSEx());//OS系统
			startData.put("cpuCount", m_dev.getNumberOfCPUCores());//CPU核数 
			startData.put("IsJail", m_dev.IsRoot());//是否是越狱设备
			startData.put("firmware", m_dev.getOS());//固件版本
			startData.put("totalMem", m_dev.getTotalMemory());//物理内存 
			startData.put("TInterMem", m_dev.getTotalInternalMemorySize());//总内部存储空间
			startData.put("Reso", m_dev.getPhonePixels(m_activity));//设备分辨率

			//游戏基础信息
			startData.put("startnum", m_bd.StartNum);//游戏启动次数
			startData.put("Proj", m_bd.Proj);//项目名
			startData.put("paymentDevice", m_bd.PaymentDevice);//已付费设备 
			startData.put("DevName", m_bd.DevName);//设备名
			startData.put("cpu0", m_dev.getCPUInfo());//CPU指令集
			startData.put("cpu1", m_dev.getClock());//CPU时钟
			startData.put("channel", m_bd.Channel);//渠道
			startData.put("version",  m_bd.Version);//版本 
			startData.put("UUID",  m_bd.UUID);//UUID
			startData.put("cpuRate",MiveVikHelper.GTM.getPidCpuRate());
			
			//设备当前信息
			startData.put("AInterMem", m_dev.getAvailableInternalMemorySize());//当前内部可用存储空间  
			// A fixed -1, so the key is always present but carries no reading.
			startData.put("battery", -1);//电池电量 填了不用  
			startData.put("OsVer", "Android");
			startData.put("availMem",m_dev.getAvailMemory(m_activity));//可用物理内存
			startData.put("NetType", m_dev.getNetType(m_activity));//网络连接类型
			startData.put("KernelVer", m_dev.getKernelVersion());//Kernel版本
			startData.put("NetInfo", m_dev.getNetInfo());//MAC地址
			startData.put("Volume",m_dev.getVolumeInfo(m_activity));//系统声音音量
			
			//设备静态信息
			startData.put("model", m_dev.getModel());//设备型号
			startData.put("sdkVer", m_dev.getSDKVer());//设备上的应用程序SDK版本
			startData.put("AExterMem",m_dev.getAvailableExternalMemorySize());//当前外部可用存储空间
			startData.put("TExterMem", m_dev.getTotalExternalMemorySize());//总外部存储空间 
			startData.put("dType", m_dev.getDeviceType(m_activity));//设备类型
			startData.put("Provider", m_dev.getProvider());//运营商
			startData.put("RingMode", m_dev.getRingMode(m_activity));//系统声音状态 震动or静音 
			
			// Traffic is read from MiveVikHelper.GTM when GetData runs, not when the object is
			// built.
			startData.put("NetTraffic", MiveVikHelper.GTM.retNetWorkTraffic());//网络流量
		} catch (JSONException e) {
		}		
		return startData;
	
	}
	
	
	
	

}
