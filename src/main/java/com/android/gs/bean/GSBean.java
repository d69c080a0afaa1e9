/*
 * Carries the data for one analytics event: game fields that the caller sets and device fields
 * that GSUtils fills in once, inside the private constructor. getInstance is the only way to build
 * a bean, and it builds a new one and queries the device again on every call. Some getters log a
 * warning when their value is empty but still return it. copyValue moves only the game fields
 * between beans, so each bean keeps its own device data.
 */
package com.android.gs.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.gs.utils.GSUtils;
import com.android.gs.utils.LogHelper;

/**
 * 用户数据
 */
public class GSBean {

	/**
	 * Prefix for the empty-value warnings that the checked getters log.
	 */
	private static final String TAG = "<<GS_GSBean<<";
	private String accountId;// 游戏账号
	private String appId;// 应用ID
	private String channelId;// 子渠道ID
	private String cpId;// 游戏开发商ID
	private String serverId;// 服务器ID
	private String serverName;// 服务器名称
	private String vip;// vip等级
	private String level;// 等级
	private String role;// 角色名称
	private String source;// 来源
	private String num;
	private String transId;// 唯一ID值
	private String eventId;// 事件ID
	private String eventTime;// 事件发生时间戳
	// 下面几个字段为设备信息
	private String deviceId;// 设备ID
	private String model;// 设备型号
	private String resolution;// 分辨率
	private String imei;// IMEI
	private String imsi;// IMSI
	private String mac;// MAC
	private String os;// 操作系统
	private String osVersion;// 操作系统版本
	private String ip;// IP
	private String network;// 网络
	private String provider;// 运营商

	/**
	 * 将通用属性从src复制到target。
	 * 
	 * @param src
	 *            源数据
	 * @param target
	 *            目标数据
	 */
	public static void copyValue(GSBean src, GSBean target) {

		// Copies only account, server id and name, vip, level, role, source, num and transId. In
		// target, appId, channelId, cpId, eventId, eventTime and every device field stay as they
		// were. Both arguments must be non-null, and the checked getters used here may log
		// warnings even though the copy succeeds.
		target.setAccountId(src.getAccountId());
		target.setServerId(src.getServerId());
		target.setServerName(src.getServerName());
		target.setVip(src.getVip());
		target.setLevel(src.getLevel());
		target.setRole(src.getRole());
		target.setSource(src.getSource());
		target.setNum(src.getNum());
		target.setTransId(src.getTransId());

	}

	/**
	 * Being private forces creation through getInstance. Device fields are set here once and can
	 * change afterwards only through the setters.
	 */
	private GSBean(Context context) {
		this.deviceId = GSUtils.getDeviceCode(context);
		this.model = GSUtils.getModel(context);
		// This cast means context must be an Activity; any other Context makes construction throw
		// ClassCastException.
		this.resolution = GSUtils.getResolution((Activity) context);
		this.imei = GSUtils.getImei(context);
		this.imsi = GSUtils.getImsi(context);
		this.mac = GSUtils.getMac(context);
		// os holds the result of getOs directly followed by that of getOsVersion, with no
		// separator, while osVersion keeps the version alone.
		this.os = GSUtils.getOs(context) + GSUtils.getOsVersion();
		this.osVersion = GSUtils.getOsVersion();
		this.ip = GSUtils.getIp(context);
		this.network = GSUtils.getNetWork(context);
		this.provider = GSUtils.getProvider(context);
	}

	/**
	 * No instance is cached, so two calls give two beans with separately queried device data.
	 */
	public static GSBean getInstance(Context context) {
		return new GSBean(context);
	}

	public String getAccountId() {
		// TextUtils.isEmpty is true for both null and an empty string; the warning is only logged,
		// and callers still receive null or an empty string.
		if (TextUtils.isEmpty(accountId)) {
			LogHelper.out(TAG, "accountId为空");
		}
		return accountId;
	}

	public String getAppId() {
		if (TextUtils.isEmpty(appId)) {
			LogHelper.out(TAG, "appId为空");
		}
		return appId;
	}

	public String getChannelId() {
		if (TextUtils.isEmpty(channelId)) {
			LogHelper.out(TAG, "channelId为空");
		}
		return channelId;
	}

	/**
	 * Unlike the checked getters, this one returns its field without a warning, null if never set.
	 */
	public String getCpId() {
		return cpId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getEventId() {
		return eventId;
	}

	public String getEventTime() {
		return eventTime;
	}

	public String getImei() {
		if (TextUtils.isEmpty(imei)) {
			LogHelper.out(TAG, "imei为空");
		}
		return imei;
	}

	public String getImsi() {
		if (TextUtils.isEmpty(imsi)) {
			LogHelper.out(TAG, "imsi为空");
		}
		return imsi;
	}

	public String getIp() {
		return ip;
	}

	public String getLevel() {
		return level;
	}

	public String getMac() {
		if (TextUtils.isEmpty(mac)) {
			LogHelper.out(TAG, "mac为空");
		}
		return mac;
	}

	public String getModel() {
		return model;
	}

	public String getNetwork() {
		return network;
	}

	public String getNum() {
		if (TextUtils.isEmpty(num)) {
			LogHelper.out(TAG, "num为空");
		}
		return num;
	}

	public String getOs() {
		return os;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getProvider() {
		return provider;
	}

	public String getResolution() {
		return resolution;
	}

	public String getRole() {
		return role;
	}

	public String getServerId() {
		if (TextUtils.isEmpty(serverId)) {
			LogHelper.out(TAG, "serverId为空");
		}
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getSource() {
		return source;
	}

	public String getTransId() {
		return transId;
	}

	public String getVip() {
		if (TextUtils.isEmpty(vip)) {
			LogHelper.out(TAG, "vip为空");
		}
		return vip;
	}

	/**
	 * Setters store the value as given, with no validation; null and empty strings are accepted.
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

}
