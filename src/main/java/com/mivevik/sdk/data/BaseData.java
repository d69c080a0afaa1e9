package com.mivevik.sdk.data;

/**
 * Shared state read by every event class. Each holds this same object, so updates made here show
 * up in its next GetData call.
 */
public class BaseData {
	
	//--------------Start基础信息------------Start
	public String Proj = "";//项目名
	public String Channel = "";//渠道号
	public String Version = "";//版本号
	//--------------Start基础信息------------End


	//--------------设备信息------------Start
	public String DevName = "";//设备名称
	public String NetInfo = "";//MAC地址
	public String IMSI = "";//国际移动用户识别码
	public String UUID = "";//UUID
	public String OsVer = "";//OS系统
	//--------------设备信息------------End
	
	//--------------玩家用户信息------------Start
	public String UserName = "";//用户名
	public String Region = "";//用户区服
	public String CharacterID = "";//角色ID
	public String RoleID = "";//角色名
	public int Level = 0;//用户等级
	public int VipLevel = 0;//vip等级
	public long Coin = 0;//游戏币数量
	//--------------玩家用户信息------------End

	//--------------缓存信息------------Start
	public int PaymentDevice = 0;//是否已付费设备
	public int PaymentAccount = 0;//是否已付费用户
	public int StartNum = 0;//游戏启动次数
	public int LoginNum = 0;//用户登录次数
	public int Playdays = 0;//游戏天数
	//--------------缓存信息------------End
	
	//--------------付费基础信息------------Start
	public int PayNum = 0;//付费充值次数
	/**
	 * Stays null until login sets it. The pay event then leaves out "prePayDate", because org.json
	 * drops a key put with a null value.
	 */
	public String PrePayDate;//上次充值时间--第一次充值传空值
	//--------------付费基础信息------------End

	//初始化游戏启动基本信息
	public void InitFromStartInfo(String proj,String channel,String ver){
		Proj = proj;//项目名
		Channel = channel;//渠道号
		Version = ver;//版本号
	}
	//初始化设备信息
	public void InitDeviceInfo(String devname,String netinfo,String imsi,String uuid,String osver){
		DevName = devname;//设备名称
		NetInfo = netinfo;//MAC地址
		IMSI = imsi;//国际移动用户识别码
		UUID = uuid;//UUID
		OsVer = osver;//OS系统
	}
	//初始化缓存信息
	public void InitCacheInfo(int startnum,int playdays,int paymentdevice){
		// PaymentDevice set here is replaced by InitUserInfoFromLogin if that runs later, so the
		// later call's value is the one sent.
		StartNum = startnum;
		Playdays = playdays;
		PaymentDevice = paymentdevice;
	}
	//用户登录 初始化信息
	public void InitUserInfoFromLogin(String username,String region,String characterid,String roleid, int level, 
		int viplevel,long coin,int logins,int paymentdevice,int payaccount,int paynum,String preDate)
	{
		//用户基础信息
		UserName = username;//登录用户名
		Region = region;//用户区服
		CharacterID = characterid;//角色ID
		RoleID = roleid;//角色名
		Level = level;//用户等级
		VipLevel = viplevel;//vip等级
		Coin = coin;//游戏币数量

		//缓存信息
		LoginNum = logins;//用户登录次数
		// Overwrites the PaymentDevice given to InitCacheInfo.
		PaymentDevice = paymentdevice;//是否已付费设备
		PaymentAccount  = payaccount;//是否已付费用户

		//支付信息
		PayNum = paynum;//付费充值次数
		PrePayDate = preDate;//上次充值时间
	}
	//用户登出离开时 更新信息
	public void UpdateUserInfoFromLogout(String username,String region,String characterid,String roleid, int level, 
		int viplevel,long coin)
	{
		//用户基础信息
		UserName = username;//登录用户名
		// Logout refreshes only the player fields. Counters, payment flags, PayNum and PrePayDate
		// keep their login values.
		Region = region;//用户区服
		CharacterID = characterid;//角色ID
		RoleID = roleid;//角色名
		Level = level;//用户等级
		VipLevel = viplevel;//vip等级
		Coin = coin;//游戏币数量
	}	
}
