/*
 * Defines the contract for a channel's statistics SDK: one method per game event and one per
 * Activity lifecycle step. Game events receive the Context with a player GSBean or a PayMent.
 * Quest and custom events take plain values instead.
 */
package com.android.gs;

import android.content.Context;
import android.content.Intent;

import com.android.gs.bean.GSBean;
import com.android.gs.bean.PayMent;

import java.util.Map;

/**
 * A channel's statistics SDK, as GSAdapter calls it. GSProxyBase implements every method empty.
 */
public interface GSProxy {

	void initSDK(Context context);

	void start(Context context, GSBean data);

	void registAccount(Context context, GSBean data);

	void levelUp(Context context, GSBean data);

	void createRole(Context context, GSBean data);

	void userDefinedEvent(Context context, GSBean data);

	void loginGame(Context context, GSBean data);

	void sceneComplete(Context context, GSBean data);

	void gameHang(Context context, GSBean data);

	void activateGame(Context context, GSBean data);

	void pay(Context context, PayMent data);

	void moneyChange(Context context, PayMent data);

	void setQuest(Context context, String questId, String questName,
			String questState, int step);

	void setEvent(Context context, String eventId, Map map);

	void onCreate(Context context);

	void onStart(Context context);

	void onRestart(Context context);

	void onResume(Context context);

	void onPause(Context context);

	void onStop(Context context);

	void onDestroy(Context context);

	/**
	 * Takes no Intent, so an implementation learns only that the call happened.
	 */
	void onNewIntent(Context context);

	/**
	 * In GSTest, gs.onActivityResult called with 1 and 2 leads RecordingProxy to record 2 here.
	 */
	void onActivityResult(Context context, int requestCode, Intent data);

	void exit(Context context, GSBean data);

	void logout(Context context, GSBean data);
}
