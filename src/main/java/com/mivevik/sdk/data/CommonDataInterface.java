/*
 * Base for event payloads; subclass constructors fill these package-private fields and override
 * GetData, which returns null here.
 */
package com.mivevik.sdk.data;

import android.app.Activity;

import com.mivevik.sdk.DeviceInfo;

import org.json.JSONObject;

public class CommonDataInterface {
	BaseData m_bd = null;
	DeviceInfo m_dev = null;
	Activity m_activity = null;
	String m_stack = null;
	String m_type = null;
	public JSONObject GetData()
	{
		return null;
	}
}
