/*
 * A channel class whose overrides each append one string to calls and ignore the rest of their
 * arguments. GSTest compares the whole list, so both the order and the number of calls matter.
 * Most entries are the bare method name; setQuest, setEvent and onActivityResult add the arguments
 * they record.
 */
package com.android.gs;

import android.content.Context;
import android.content.Intent;

import com.android.gs.bean.GSBean;
import com.android.gs.bean.PayMent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The channel class that src/test/assets/gs.properties names: it keeps the name of every call. */
public class RecordingProxy extends GSProxyBase {
    /**
     * Static, so the instance created from gs.properties and the tests see the same list. It is a
     * thread-safe copy-on-write list, and GSTest.setUp clears it before each test.
     */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    @Override public void initSDK(Context c) { calls.add("initSDK"); }
    @Override public void start(Context c, GSBean d) { calls.add("start"); }
    @Override public void registAccount(Context c, GSBean d) { calls.add("registAccount"); }
    @Override public void levelUp(Context c, GSBean d) { calls.add("levelUp"); }
    @Override public void createRole(Context c, GSBean d) { calls.add("createRole"); }
    @Override public void userDefinedEvent(Context c, GSBean d) { calls.add("userDefinedEvent"); }
    @Override public void loginGame(Context c, GSBean d) { calls.add("loginGame"); }
    @Override public void sceneComplete(Context c, GSBean d) { calls.add("sceneComplete"); }
    @Override public void gameHang(Context c, GSBean d) { calls.add("gameHang"); }
    @Override public void activateGame(Context c, GSBean d) { calls.add("activateGame"); }
    @Override public void pay(Context c, PayMent d) { calls.add("pay"); }
    @Override public void moneyChange(Context c, PayMent d) { calls.add("moneyChange"); }
    /**
     * The id and step are joined with no separator ("q1" and 4 give "q14"); the name and state are
     * dropped.
     */
    @Override public void setQuest(Context c, String id, String name, String state, int step) { calls.add("setQuest " + id + step); }
    /**
     * Relies on the map's toString: Map.of("k", "v") gives "setEvent ev{k=v}". A map with several
     * entries may print them in any order.
     */
    @Override public void setEvent(Context c, String id, Map map) { calls.add("setEvent " + id + map); }
    @Override public void onCreate(Context c) { calls.add("onCreate"); }
    @Override public void onStart(Context c) { calls.add("onStart"); }
    @Override public void onRestart(Context c) { calls.add("onRestart"); }
    @Override public void onResume(Context c) { calls.add("onResume"); }
    @Override public void onPause(Context c) { calls.add("onPause"); }
    @Override public void onStop(Context c) { calls.add("onStop"); }
    @Override public void onDestroy(Context c) { calls.add("onDestroy"); }
    /**
     * Has no Intent parameter, so only the call itself is recorded.
     */
    @Override public void onNewIntent(Context c) { calls.add("onNewIntent"); }
    /**
     * Records only the int that arrives as code, for example "onActivityResult 2"; the Intent is
     * dropped.
     */
    @Override public void onActivityResult(Context c, int code, Intent d) { calls.add("onActivityResult " + code); }
    @Override public void exit(Context c, GSBean d) { calls.add("exit"); }
    @Override public void logout(Context c, GSBean d) { calls.add("logout"); }
}
