/*
 * Gives GSProxy an implementation in which every method does nothing. A channel class extends it
 * and overrides only the events it handles, and GSAdapter creates that subclass by name and stores
 * it in the shared static field. Any event a subclass leaves alone is accepted and ignored.
 */
package com.android.gs;

import android.content.Context;
import android.content.Intent;

import com.android.gs.bean.GSBean;
import com.android.gs.bean.PayMent;

import java.util.Map;

public class GSProxyBase implements GSProxy {
	
	/**
	 * Log tag that subclasses can reach because it is public and static.
	 */
	public static final String TAG = "<<GS--GSProxyBase<<";

	/**
	 * Called once by GSAdapter.GsInit after the subclass is set in the shared field; SDK setup
	 * belongs in an override here.
	 */
	@Override
	public void initSDK(Context context) {

	}

	@Override
	public void start(Context context, GSBean data) {

	}

	@Override
	public void registAccount(Context context, GSBean data) {

	}

	@Override
	public void levelUp(Context context, GSBean data) {

	}

	@Override
	public void createRole(Context context, GSBean data) {

	}

	@Override
	public void userDefinedEvent(Context context, GSBean data) {

	}

	@Override
	public void loginGame(Context context, GSBean data) {

	}

	@Override
	public void sceneComplete(Context context, GSBean data) {

	}

	@Override
	public void gameHang(Context context, GSBean data) {

	}

	@Override
	public void activateGame(Context context, GSBean data) {

	}

	@Override
	public void pay(Context context, PayMent data) {

	}

	@Override
	public void moneyChange(Context context, PayMent data) {

	}

	@Override
	public void setQuest(Context context, String questId, String questName,
			String questState, int step) {

	}

	@Override
	public void setEvent(Context context, String eventId,
			Map map) {

	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onRestart(Context context) {

	}

	@Override
	public void onResume(Context context) {

	}

	@Override
	public void onPause(Context context) {

	}

	@Override
	public void onStop(Context context) {

	}

	@Override
	public void onDestroy(Context context) {

	}

	@Override
	public void onNewIntent(Context context) {

	}

	/**
	 * Receives the Activity result arguments exactly as GSAdapter passes them, with no filtering
	 * by requestCode.
	 */
	@Override
	public void onActivityResult(Context context, int requestCode, Intent data) {

	}

	@Override
	public void exit(Context context, GSBean data) {
		
	}

	@Override
	public void logout(Context context, GSBean data) {
		
	}

}
