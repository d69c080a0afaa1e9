/*
 * Records game and player events and forwards each call to a shared GSAdapter. Each event method
 * updates the shared static mGsBean with the caller's values. When GS_MODE is on, it passes a bean
 * with an event code to GSUtils.reportData, together with the Handler and the local event database
 * helper. GsInit must run first: it stores the channel, cp and app ids, reads manifest meta-data
 * switches, creates mGsBean and eventHelper, and uploads events cached in the database. Online
 * time is tracked across login, activate, restart, exit, logout, hang and stop calls through the
 * static fields countBeginTime and gameLength.
 */
package com.android.gs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.gs.bean.GSBean;
import com.android.gs.bean.PayMent;
import com.android.gs.db.EventSQLiteOpenHelper;
import com.android.gs.net.ReportData;
import com.android.gs.utils.GSUtils;
import com.android.gs.utils.LogHelper;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GS {

    /**
     * Shared event state. Each method overwrites only some fields, so values such as accountId
     * from loginGame stay in later reports until something replaces them; most event methods
     * dereference it without a check, so GsInit or registAccount must set it first.
     */
    public static GSBean mGsBean;
    public static final String TAG = "GS->";
    /**
     * Eagerly built singleton returned by getIntance; the private constructor keeps it the only
     * instance.
     */
    private static final GS gs = new GS();
    /**
     * Receives every event after the reporting step, whether or not GS_MODE is on.
     */
    private static final GSAdapter adapter = new GSAdapter();
    public static boolean GS_DEBUGMODE;
    /**
     * Defaults to true, so events are reported unless the manifest meta-data GS_MODE exists and is
     * false.
     */
    private static boolean GS_MODE = true;
    public static String channelId;
    /**
     * Starts true, but setLogDebug overwrites it during GsInit.
     */
    public static boolean isLog = true;
    private boolean isOnStop = false;
    private CountDownTimer timer;
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads GS and throws if
     * that thread has none, so GS must first be touched on a thread with a Looper, such as the
     * main thread.
     */
    private static final Handler handler = new Handler();
    protected EventSQLiteOpenHelper eventHelper;
    /**
     * Zero means no start point has been recorded; exit, gameHang, logout and onStop then report
     * num "0" instead of a duration.
     */
    private static long countBeginTime = 0; //计数开始时间
    private static long gameLength = 0;

    private static Class<?> logHelperClass = null;
    private static Method method = null;

    static {
        try {
            // Resolves the static LogHelper.out(Object, Object) once for use by out(); if the
            // lookup fails, method stays null and out() catches the resulting exception.
            logHelperClass = Class.forName("com.android.gs.utils.LogHelper");
            method = logHelperClass.getDeclaredMethod("out",Object.class,Object.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GS() {
    }

    /**
     * Reads the userId, eventId and time columns of the cursor's current row into a bean from
     * GSBean.getInstance, which then carries the other fields that call supplies.
     */
    private static GSBean getGSBean(Context context, Cursor cursor) {
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String eventId = cursor.getString(cursor.getColumnIndex("eventId"));
        String time = cursor.getString(cursor.getColumnIndex("time"));
        GSBean bean = GSBean.getInstance(context);
        bean.setEventTime(time);
        bean.setEventId(eventId);
        bean.setAccountId(userId);
        return bean;
    }

    public static GS getIntance() {
        return gs;
    }

    /**
     * 获取AndroidManifest.xml中的数据
     */
    private static Object getMetaDataValue(Context context, String name) {
        // Returns null when the app has no meta-data, the key is absent or the lookup throws, so
        // callers must check for null and the value's type.
        Object value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (null != applicationInfo) {
                metaData = applicationInfo.metaData;
            }
            if (null != metaData) {
                value = metaData.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Loads every cached event row, serializes the rows into one JSON array, signs it with the
     * current time and uploads it on a new thread. Rows are deleted only after an HTTP 200, so a
     * failed upload leaves them for the next GsInit.
     */
    private void reportHistoryInfo(Context context) {
        if (eventHelper == null)
            eventHelper = new EventSQLiteOpenHelper(context);
        Gson gson = new Gson();
        List<GSBean> listGsBean = new ArrayList<GSBean>();
        final Cursor cursor = eventHelper.queryAll();
        while (cursor.moveToNext()) {
            listGsBean.add(getGSBean(context, cursor));
        }
        final String time = GSUtils.getTime();
        final String dataJsonArray = gson.toJson(listGsBean);
        LogHelper.out(TAG, "历史数据=" + dataJsonArray);
        // Gson renders an empty list as "[]", so nothing is sent; the cursor is closed here
        // because the upload thread, which would close it, never starts.
        if (dataJsonArray.equals("[]")) {
            LogHelper.out(TAG, "reportHistoryInfo->数据不存在");
            cursor.close();
            return;
        }
        // The signature covers the exact JSON string and time passed to connectDataServer, so
        // neither may change after this line.
        final String sign = GSUtils.sign(dataJsonArray, time);
        // Android forbids network I/O on the main thread, so the upload runs on its own thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    int statusCode = ReportData.connectDataServer(time, dataJsonArray, sign);
                    LogHelper.out(TAG, "reportHistoryInfo->statusCode:" + statusCode);
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        LogHelper.out(TAG, "GS->上报历史数据成功" + dataJsonArray);
                        eventHelper.delAll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LogHelper.out(TAG,",关闭数据库 begin");
                    cursor.close();
                    eventHelper.close();
                    LogHelper.out(TAG,"关闭数据库 end");
                }

            }
        }.start();
    }

    /**初始化是否开启平台调试模式*/
    private static void setDebugMode(Context context) {
        // The value must be declared as a boolean in the manifest; any other type makes the cast
        // throw ClassCastException, which nothing here catches.
        if (GS.getMetaDataValue(context, "GS_DEBUGMODE")!=null){
            GS_DEBUGMODE = (Boolean) getMetaDataValue(context, "GS_DEBUGMODE");
            LogHelper.out(TAG, "GS_DEBUGMODE:"+GS_DEBUGMODE);
        }
    }

    //判断数据上报是单机版还是联网版
    private static void setGsMode(Context context) {
        // Same rule as GS_DEBUGMODE: only a boolean meta-data value is accepted.
        if (GS.getMetaDataValue(context, "GS_MODE") != null) {
            GS_MODE = (boolean) GS.getMetaDataValue(context, "GS_MODE");
            LogHelper.out(TAG, "GS_MODE:" + GS_MODE);
        }
    }

    /**
     * Sets isLog and saves the same flag under "LogDebugMode" in SharedPreferences. A missing
     * LOGMODE gives false, the integer 0 gives true, and any other integer gives false.
     */
    private static void setLogDebug(Context context) {
        Object obj = GS.getMetaDataValue(context, "LOGMODE");
        SharedPreferences sp = context.getSharedPreferences("LogDebugMode", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        if (obj == null) {
            isLog = false;
            editor.putBoolean("LogDebugMode", false);
        } else {
            try {
                // A value that is not an Integer throws ClassCastException here, and the catch
                // below treats it as logging off.
                int logMode = (Integer) obj;
                if (logMode == 0) {
                    isLog = true;
                    editor.putBoolean("LogDebugMode", true);
                } else {
                    isLog = false;
                    editor.putBoolean("LogDebugMode", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                isLog = false;
                editor.putBoolean("LogDebugMode", false);
            }
        }
        // commit writes synchronously, so the flag is on disk before GsInit continues.
        editor.commit();
    }

    public void GsInit(Context context, String channelId, String cpId, String appId) {
        // 把游戏的渠道号，cpId和appid保存起来
        SharedPreferences sp = context.getSharedPreferences("gs", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("channelId", channelId);
        editor.putString("cpId", cpId);
        editor.putString("appId", appId);
        editor.commit();
        // mGsBean is built only on the first call; later calls update the preferences and
        // channelId but leave the bean's earlier ids.
        if (GS.mGsBean == null) {
            GS.mGsBean = GSBean.getInstance(context);
            GS.mGsBean.setChannelId(channelId);
            GS.mGsBean.setCpId(cpId);
            GS.mGsBean.setAppId(appId);
        }
        GS.channelId = channelId;
        LogHelper.out(TAG, "--GsInit--<<渠道号channelId:" + GS.channelId + "  cpId:" + cpId + "  appid:" + appId);
        // The switches are read before the adapter and the reporting code run, because GS_MODE
        // decides the block below.
        setGsMode(context);
        setLogDebug(context);
        setDebugMode(context);

        adapter.GsInit(context);

        // Created before reportHistoryInfo, so that method uses this helper instead of making its
        // own.
        eventHelper = new EventSQLiteOpenHelper(context);
        if (GS.GS_MODE) {
            // 上报本地缓存的历史数据
            reportHistoryInfo(context);
            //启动游戏
            mGsBean.setAccountId("");
            mGsBean.setServerId("");
            mGsBean.setServerName("");
            mGsBean.setVip("");
            mGsBean.setLevel("");
            mGsBean.setRole("");

            mGsBean.setTransId("");
            mGsBean.setNum("0");
            mGsBean.setSource("");

            GSUtils.reportData(handler, context, "4", mGsBean, eventHelper);
        }
        int versionCode = GSUtils.getVersionCode(context);
        SharedPreferences sp0 = context.getSharedPreferences("gs", Context.MODE_PRIVATE);
        // Stores the version code only when it is higher than the saved one, with -1 when none is
        // saved. For example, saved 3 and current 5 stores 5, while saved 5 and current 3 keeps 5.
        if (sp0.getInt("versionCode", -1) < versionCode) {
            Editor editor2 = sp0.edit();
            editor2.putInt("versionCode", versionCode);
            editor2.commit();
        }


    }

    /**
     * Restarts the online-time start point without clearing gameLength, then reports code "12" and
     * forwards the bean to the adapter.
     */
    public void activateGame(Context context, GSBean gsBean) {
        Log.e(TAG, "-----------------------------activateGame()----------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            // 记录游戏进入游戏界面时间点
            mGsBean.setTransId("");
            mGsBean.setNum("0");
            mGsBean.setSource("");
            countBeginTime = GSUtils.getTenTime();
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "12", bean, eventHelper);
        }
        adapter.activateGame(context,bean);
    }

    /**
     * Takes role, account and server from the caller but fixes level at "1" and vip at "0" before
     * reporting code "17".
     */
    public void createRole(Context context, GSBean gsBean) {
        Log.d(TAG, "----------------------createRole()------------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            mGsBean.setRole(gsBean.getRole());
            mGsBean.setAccountId(gsBean.getAccountId());
            mGsBean.setServerId(gsBean.getServerId());
            mGsBean.setServerName(gsBean.getServerName());
            mGsBean.setLevel("1");
            mGsBean.setVip("0");
            mGsBean.setTransId("");
            mGsBean.setNum("0");
            mGsBean.setSource("");
            GSBean.copyValue(mGsBean,bean);
            Log.e(TAG, "上报值：17");
            GSUtils.reportData(handler, context, "17", bean, eventHelper);
        }
        adapter.createRole(context,bean);
    }

    /**
     * Adds the time since countBeginTime to gameLength; the next report adds only the time after
     * this one.
     */
    private static void addOnlineTime() {
        long now = GSUtils.getTenTime();
        gameLength += now - countBeginTime;
        countBeginTime = now;
    }

    /**
     * Reports code "14" with num set to the total online time so far, then forwards to the
     * adapter.
     */
    public void exit(Context context, GSBean gsBean) {
        Log.e(TAG, "-----------------------------exit()----------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            // 统计在线时间
            if (countBeginTime == 0) {
                mGsBean.setNum(String.valueOf(0));
            } else {
                // Adds the time elapsed since the last login, activate, restart or timed report to
                // the running total. For example, if countBeginTime=1000, now=1060 and
                // gameLength=0, num becomes "60", in the units of GSUtils.getTenTime. gameLength
                // is reset only by loginGame.
                addOnlineTime();
                mGsBean.setNum(String.valueOf(gameLength));
            }
            mGsBean.setTransId("");
            mGsBean.setSource("");
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "14", bean, eventHelper);
        }
        adapter.exit(context,bean);
    }

    /**
     * Reports code "11" with the running online time in num, the same code onStop uses.
     */
    public void gameHang(Context context, GSBean gsBean) {
        Log.e(TAG, "-----------------------------gameHang()----------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            // 统计在线时间
            if (countBeginTime == 0) {
                mGsBean.setNum(String.valueOf(0));
            } else {
                addOnlineTime();
                mGsBean.setNum(String.valueOf(gameLength));
            }
            mGsBean.setTransId("");
            mGsBean.setSource("");
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "11", bean, eventHelper);
        }
        adapter.gameHang(context,bean);
    }

    /**
     * Sends the new level both as level and as num in the code "15" report.
     */
    public void levelUp(Context context, GSBean gsBean) {
        Log.e(TAG, "-----------------------------levelUp()----------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            mGsBean.setLevel(gsBean.getLevel());
            mGsBean.setNum(gsBean.getLevel());
            mGsBean.setTransId("");
            mGsBean.setSource("");
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "15", bean, eventHelper);
        }
        adapter.levelUp(context,bean);
    }

    /**
     * Copies the caller's identity fields into mGsBean and reports code "2". It is the only method
     * that resets gameLength, so the online total runs from each login.
     */
    public void loginGame(Context context, GSBean gsBean) {
        Log.e(TAG, "-----------------------------loginGame()----------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            mGsBean.setAccountId(gsBean.getAccountId());
            mGsBean.setServerId(gsBean.getServerId());
            mGsBean.setServerName(gsBean.getServerName());
            mGsBean.setVip(gsBean.getVip());
            mGsBean.setLevel(gsBean.getLevel());
            mGsBean.setRole(gsBean.getRole());
            mGsBean.setTransId("");
            mGsBean.setNum("0");
            mGsBean.setSource("");
            countBeginTime = GSUtils.getTenTime();
            gameLength = 0;
            Log.e(TAG,"登录时间点："+countBeginTime);
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "2", bean, eventHelper);
        }
        adapter.loginGame(context,bean);
    }

    public void logout(Context context, GSBean gsBean) {
        Log.e(TAG, "-----------------------------logout()----------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            // 统计在线时间
            if (countBeginTime == 0) {
                mGsBean.setNum(String.valueOf(0));
            } else {
                addOnlineTime();
                mGsBean.setNum(String.valueOf(gameLength));
            }
            mGsBean.setTransId("");
            mGsBean.setSource("");
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "13", bean, eventHelper);
        }
        adapter.logout(context,bean);
    }

    /**
     * Updates num from the payment before the GS_MODE check, so the shared bean changes even when
     * reporting is off; with a null payment, num keeps its previous value.
     */
    public void moneyChange(Context context, PayMent payMent) {
        Log.e(TAG, "-----------------------------moneyChange()----------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (payMent != null) {
            mGsBean.setNum(String.valueOf(payMent.getAmount()));
            mGsBean.setTransId("");
            mGsBean.setSource("");
        }
        if (GS_MODE) {
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "8", bean, eventHelper);
        }
        adapter.moneyChange(context,payMent);
    }

    /**
     * Each lifecycle method below forwards to the adapter first and logs afterwards; only
     * onRestart and onStop also report.
     */
    public void onActivityResult(Context context, int reqCode, int resultCode, Intent data) {
        adapter.onActivityResult(context, resultCode, data);
        Log.e(TAG, "-----------------------------onActivityResult()----------------------------");
    }

    public void onCreate(Context context) {
        adapter.onCreate(context);
        Log.e(TAG, "-----------------------------onCreate()----------------------------");
    }

    public void onDestroy(Context context) {
        adapter.onDestroy(context);
        Log.e(TAG, "-----------------------------onDestroy()----------------------------");
    }

    public void onNewIntent(Context context, Intent data) {
        adapter.onNewIntent(context);
        Log.e(TAG, "-----------------------------onNewIntent()----------------------------");
    }

    public void onPause(Context context) {
        adapter.onPause(context);
        Log.e(TAG, "-----------------------------onPause()----------------------------");
    }

    /**
     * Does nothing with the bean until GsInit has set mGsBean. It reports code "12" using mGsBean
     * itself rather than a fresh bean, and restarts the online-time start point like activateGame.
     */
    public void onRestart(Context context) {//数据统计重新启动游戏点
        if (mGsBean != null) {
            if(GS_MODE){
                mGsBean.setTransId("");
                mGsBean.setNum("0");
                mGsBean.setSource("");
                countBeginTime = GSUtils.getTenTime();
                GSUtils.reportData(handler,context,"12",mGsBean,eventHelper);
            }

        }
        adapter.onRestart(context);
        Log.e(TAG, "-----------------------------onRestart()----------------------------");
    }

    public void onResume(Context context) {
        adapter.onResume(context);
        Log.e(TAG, "-----------------------------onResume()----------------------------");
    }

    public void onStart(Context context) {
        adapter.onStart(context);
        Log.e(TAG, "-----------------------------onStart()----------------------------");
    }

    /**
     * Adds the elapsed time to gameLength and moves countBeginTime forward, so a later exit or
     * logout counts only the time after this report.
     */
    public void onStop(Context context) {//数据统计游戏退出界面时间点
        if(mGsBean != null){
            if(GS_MODE){
                if (countBeginTime == 0) {
                    mGsBean.setNum(String.valueOf(0));
                } else {
                    addOnlineTime();
                    mGsBean.setNum(String.valueOf(gameLength));
                }
                mGsBean.setTransId("");
                mGsBean.setSource("");
                GSUtils.reportData(handler,context,"11",mGsBean,eventHelper);
            }

        }
        adapter.onStop(context);
        Log.e(TAG, "-----------------------------onStop()----------------------------");
    }

    /**
     * Calls LogHelper.out through the reflected Method; exceptions are printed, not thrown.
     */
    public void out(Object prefix,Object logStr) { //输出日志
        try {
            method.setAccessible(true);
            method.invoke(null,prefix,logStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * transId, num and source change only when the payment has a non-empty transId; otherwise code
     * "3" is reported with the previous values.
     */
    public void pay(Context context, PayMent payMent) {
        Log.e(TAG, "-----------------------------pay()----------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (payMent != null) {
            if (!TextUtils.isEmpty(payMent.getTransId())) {
                mGsBean.setTransId(payMent.getTransId());
                mGsBean.setNum(String.valueOf(payMent.getAmount()));
                mGsBean.setSource("");
            }
        }
        if (GS_MODE) {
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "3", bean, eventHelper);
        }
        adapter.pay(context,payMent);
    }

    /**
     * The only event method that creates mGsBean when it is missing, so it can run before GsInit
     * while GS_MODE keeps its default of true. It keeps only the account id and blanks the rest
     * before reporting code "7".
     */
    public void registAccount(Context context, GSBean gsBean) {
        Log.e(TAG, "-----------------------------registAccount()----------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            if (mGsBean == null) {
                mGsBean = GSBean.getInstance(context);
            }
            mGsBean.setAccountId(gsBean.getAccountId());
            mGsBean.setServerId("");
            mGsBean.setServerName("");
            mGsBean.setVip("");
            mGsBean.setLevel("");
            mGsBean.setRole("");
            mGsBean.setTransId("");
            mGsBean.setNum("0");
            mGsBean.setSource("");
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "7", bean, eventHelper);
        }
        adapter.registAccount(context,bean);
    }

    /**
     * Only source comes from the caller; transId and num are cleared before code "16" is reported.
     */
    public void sceneComplete(Context context, GSBean gsBean) {
        Log.d(TAG, "----------------------sceneComplete()------------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            mGsBean.setSource(gsBean.getSource());
            mGsBean.setTransId("");
            mGsBean.setNum("0");

            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "16", bean, eventHelper);
        }
        adapter.sceneComplete(context,bean);
    }

    /**
     * Only forwarded to the adapter; nothing is reported here.
     */
    public void setEvent(Context context, String eventName, Map event) {
        Log.e(TAG, "-----------------------------setEvent()----------------------------");
        adapter.setEvent(context,eventName,event);
    }

    public void setQuest(Context context, String questName, String Rank, String questType, int state) {
        Log.e(TAG, "-----------------------------setQuest()----------------------------");
        adapter.setQuest(context,questName,Rank,questType,state);
    }

    /**
     * Reports the caller's bean directly with code "4", without touching mGsBean.
     */
    public void start(Context context, GSBean gsBean) {
        Log.e(TAG, "-----------------------------start()----------------------------");
        if (GS_MODE) {
            GSUtils.reportData(handler, context, "4", gsBean, eventHelper);
        }
        adapter.start(context,gsBean);
    }

    /**
     * Like sceneComplete, takes only source from the caller, then reports code "400".
     */
    public void userDefinedEvent(Context context, GSBean gsBean) {
        Log.d(TAG, "----------------------userDefinedEvent()------------------------------");
        GSBean bean=GSBean.getInstance(context);
        if (GS_MODE) {
            mGsBean.setSource(gsBean.getSource());
            mGsBean.setTransId("");
            mGsBean.setNum("0");
            GSBean.copyValue(mGsBean,bean);
            GSUtils.reportData(handler, context, "400", bean, eventHelper);
        }
        adapter.userDefinedEvent(context,bean);
    }


}
