package com.android.gs.gloable;

import com.android.gs.GSProxyBase;

/**
 * 全局参数
 */
public class GSGloableParams {

	/**
	 * The channel class named in gs.properties, set by GSAdapter.GsInit; null while there is none.
	 */
	public static GSProxyBase gsProxyBase;
}
