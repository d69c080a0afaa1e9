/*
 * A demo screen that drives two statistics layers at once: it extends MiveVikSDKAPI, so that base
 * class sees its lifecycle, and it forwards each lifecycle callback to the gs object as well.
 * onCreate initializes both SDKs, then play() reports a scripted session of register, login,
 * mission, level-up and payment through each of them in turn.
 */
package com.mivevik.example;

import android.os.Bundle;

import com.android.gs.GS;
import com.android.gs.bean.GSBean;
import com.android.gs.bean.PayMent;
import com.mivevik.api.MiveVikSDKAPI;

/**
 * A game's screen, as a game writes it: both SDKs hear its lifecycle and a few moments of play,
 * with made-up player data.
 */
public class GameActivity extends MiveVikSDKAPI {

	private final GS gs = GS.getIntance();
	private GSBean player;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both initializations run before play(), so each SDK is set up when the first events are
		// reported.
		MiveVikSDKAPI.initSDK(this, "demo-game", "demo-channel", "1.0.0");
		gs.GsInit(this, "demo-channel", "demo-cp", "demo-app");
		gs.onCreate(this);
		play();
	}

	private void play() {
		player = GSBean.getInstance(this);
		player.setAccountId("player-42");
		player.setServerId("s1");
		player.setServerName("Server 1");
		player.setRole("Knight");
		player.setLevel("1");
		player.setVip("0");
		gs.registAccount(this, player);
		gs.loginGame(this, player);
		MiveVikSDKAPI.Login(this, "player-42", "Knight", "demo-channel", "session-1", 1, 1, 0);

		MiveVikSDKAPI.MissonStart("mission-1", 1, 0);
		MiveVikSDKAPI.MissonEnd("mission-1", 1, 0, "cleared", 2);
		// The level is raised on the same bean before gs.levelUp, so that report carries 2 rather
		// than 1.
		player.setLevel("2");
		gs.levelUp(this, player);
		MiveVikSDKAPI.LevelUp(2);

		PayMent payment = new PayMent();
		payment.setTransId("order-1001");
		payment.setAmount(6);
		payment.setCurrency("CNY");
		gs.pay(this, payment);
		MiveVikSDKAPI.Pay(6, "CNY", 1001, 7);
	}

	@Override
	protected void onStart() {
		super.onStart();
		gs.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		gs.onResume(this);
	}

	@Override
	protected void onPause() {
		// Pause and Restart are inherited from MiveVikSDKAPI; MiveVikTest shows Pause holding that
		// SDK's sender until Restart or resume.
		Pause(this);
		gs.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Restart(this);
		gs.onRestart(this);
	}

	@Override
	protected void onStop() {
		gs.onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// player is only assigned in play(), so these calls reuse the bean built during onCreate.
		gs.logout(this, player);
		gs.exit(this, player);
		gs.onDestroy(this);
		super.onDestroy(); // MiveVikSDKAPI reports the logout and stops its sender
	}
}
