/*
 * Robolectric tests that drive the gs entry point and check three things: what reaches a local
 * RecordingServer, what lands in the failed-event table and which calls reach RecordingProxy.
 * Before each test, setUp points the gs.url property at a fresh server and empties the shared call
 * list. Uploads run on their own threads, so checks poll through await rather than reading results
 * at once. events() verifies every upload's MD5 sign, so each await also checks signing.
 */
package com.android.gs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;

import com.android.gs.bean.GSBean;
import com.android.gs.bean.PayMent;
import com.android.gs.db.EventSQLiteOpenHelper;
import com.android.gs.gloable.GSGloableParams;
import com.android.gs.utils.FileHelper;
import com.android.gs.utils.LogHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GSTest {
    /**
     * Static state such as RecordingProxy.calls and GSGloableParams.gsProxyBase outlives each
     * test, which is why setUp clears calls and one test resets gsProxyBase.
     */
    private final GS gs = GS.getIntance();
    private RecordingServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        // ReportData reads gs.url on every post, so a test can redirect uploads midway, as the
        // failed-reports test does.
        System.setProperty("gs.url", server.url() + "gs");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingProxy.calls.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void init() {
        gs.GsInit(activity, "chn", "cp", "app");
    }

    private GSBean player(String account, String level) {
        GSBean b = GSBean.getInstance(activity);
        b.setAccountId(account);
        b.setServerId("s1");
        b.setVip("2");
        b.setLevel(level);
        b.setRole("hero");
        return b;
    }

    private PayMent payment(String transId, float amount) {
        PayMent p = new PayMent();
        p.setTransId(transId);
        p.setAmount(amount);
        return p;
    }

    private Bundle metaData() throws Exception {
        // Gives the package's mutable meta-data, so a test can set manifest keys such as GS_MODE
        // or LOGMODE before calling init().
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    private static String str(JsonObject o, String key) {
        // A missing key gives null instead of throwing, so await's filters simply skip that event.
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    /** Every event the server took, each upload checked against its sign. */
    private List<JsonObject> events() {
        List<JsonObject> events = new ArrayList<>();
        for (RecordingServer.Request r : server.requests) {
            String data = r.form("dataJsonArray");
            String time = r.form("time");
            try {
                // Builds the text the same way GSUtils.sign does. %032x on a positive BigInteger
                // pads to 32 lower-case digits, matching MD5Util.
                byte[] md5 = MessageDigest.getInstance("MD5").digest(("dataJsonArray=" + data + "&time=" + time + "&key=YOUR_SIGN_KEY").getBytes(UTF_8));
                assertEquals(String.format("%032x", new BigInteger(1, md5)), r.form("sign"));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new AssertionError(e);
            }
            // Every element of each uploaded array counts as a separate event.
            for (JsonElement e : JsonParser.parseString(data).getAsJsonArray()) events.add(e.getAsJsonObject());
        }
        return events;
    }

    private JsonObject await(String eventId, String key, String value) throws Exception {
        // Rescans every request on each poll, so an event is found whatever order the upload
        // threads finished in.
        return RecordingServer.await(() -> events().stream()
                .filter(e -> eventId.equals(str(e, "eventId")) && value.equals(str(e, key))).findFirst().orElse(null));
    }

    private static List<String> rows(EventSQLiteOpenHelper table) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = table.queryAll()) {
            while (c.moveToNext()) rows.add(c.getString(c.getColumnIndex("eventId")) + " " + c.getString(c.getColumnIndex("userId")));
        }
        return rows;
    }

    private static String printed(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With autoflush on, output lands in the buffer at once; the finally block restores
        // System.out even if r throws.
        System.setOut(new PrintStream(out, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void gsInitKeepsIdsReadsManifestAndReportsStart() throws Exception {
        init();
        SharedPreferences sp = activity.getSharedPreferences("gs", 0);
        assertEquals("chn", sp.getString("channelId", null));
        assertEquals("cp", sp.getString("cpId", null));
        assertEquals("app", sp.getString("appId", null));
        assertEquals(3, sp.getInt("versionCode", -1));
        assertTrue(GS.GS_DEBUGMODE);
        // Exactly one proxy call is expected after init: initSDK.
        assertEquals(List.of("initSDK"), RecordingProxy.calls);
        // Event 4 carrying channelId chn is the report from init, with num "0".
        JsonObject start = await("4", "channelId", "chn");
        assertEquals("app", str(start, "appId"));
        assertEquals("0", str(start, "num"));
        // the stored versionCode only rises
        sp.edit().putInt("versionCode", 9).commit();
        // With 9 already stored, a second init leaves 9 instead of writing the package's 3 back.
        init();
        assertEquals(9, sp.getInt("versionCode", -1));
    }

    @Test
    public void playerEventsUploadTheirCodes() throws Exception {
        init();
        gs.registAccount(activity, player("p1", "3"));
        gs.loginGame(activity, player("p1", "3"));
        gs.createRole(activity, player("p1", "9"));
        gs.levelUp(activity, player("p1", "4"));
        GSBean scene = player("p1", "4");
        scene.setSource("scene1");
        gs.sceneComplete(activity, scene);
        GSBean own = player("p1", "4");
        own.setSource("mine");
        gs.userDefinedEvent(activity, own);
        gs.start(activity, player("given", "8"));
        gs.activateGame(activity, player("p1", "4"));

        // The event ids read by the assertions are 7 register, 2 login, 17 create role, 15 level
        // up, 16 scene, 400 user-defined, 4 start and 12 activate. The register upload carries an
        // empty level although the bean said "3".
        assertEquals("", str(await("7", "accountId", "p1"), "level"));
        JsonObject login = await("2", "accountId", "p1");
        assertEquals("s1 2 3 hero", str(login, "serverId") + " " + str(login, "vip") + " " + str(login, "level") + " " + str(login, "role"));
        JsonObject role = await("17", "accountId", "p1");
        // createRole is expected to report level 1 and vip 0, not the bean's 9 and 2.
        assertEquals("1 0", str(role, "level") + " " + str(role, "vip"));
        // The level-up num carries the bean's level, 4.
        assertEquals("4", str(await("15", "accountId", "p1"), "num"));
        await("16", "source", "scene1");
        await("400", "source", "mine");
        // start keeps the given account and its level, 8.
        assertEquals("8", str(await("4", "accountId", "given"), "level"));
        assertEquals("0", str(await("12", "accountId", "p1"), "num"));
    }

    @Test
    public void onlineTimeIsReportedInNum() throws Exception {
        init();
        gs.loginGame(activity, player("t1", "1"));
        // Sleeping past 2 s makes the logout num, counted in seconds, at least 2.
        Thread.sleep(2100);
        gs.logout(activity, player("t1", "1"));
        gs.exit(activity, player("t1", "1"));
        gs.gameHang(activity, player("t1", "1"));
        gs.onStop(activity);
        long logout = Long.parseLong(str(await("13", "accountId", "t1"), "num"));
        assertTrue(logout >= 2);
        // each report adds only the time since the one before
        long exit = Long.parseLong(str(await("14", "accountId", "t1"), "num"));
        // With logout at 2, exit must be 2 or 3. A count reset to 0 fails the lower bound, and one
        // that adds the login time twice reaches 4.
        assertTrue(exit >= logout && exit < 2 * logout);
        long hang = Long.parseLong(str(await("11", "accountId", "t1"), "num"));
        assertTrue(hang >= exit && hang < 2 * logout);
        // After onStop, onRestart is expected to upload event 12 for the same account.
        gs.onRestart(activity);
        await("12", "accountId", "t1");
    }

    @Test
    public void paymentsReportTransIdAndAmount() throws Exception {
        init();
        gs.loginGame(activity, player("payer", "1"));
        gs.pay(activity, payment("order-1", 6));
        gs.pay(activity, payment("", 99)); // an empty transId keeps the previous payment
        gs.moneyChange(activity, payment(null, 100));
        // Two event-3 uploads must both carry order-1 and 6.0, so the 99 of the second call never
        // appears; amounts are uploaded as float text.
        RecordingServer.await(() -> events().stream()
                .filter(e -> "3".equals(str(e, "eventId")) && "order-1".equals(str(e, "transId")) && "6.0".equals(str(e, "num"))).count() == 2);
        // moneyChange is event 8, and its null transId is expected to arrive as "".
        assertEquals("", str(await("8", "num", "100.0"), "transId"));
    }

    @Test
    public void failedReportsAreCachedAndUploadedAsHistory() throws Exception {
        // Opens the same gs_event.db that reportData writes, so rows() sees the cached events.
        EventSQLiteOpenHelper table = new EventSQLiteOpenHelper(activity);
        System.setProperty("gs.url", "http://127.0.0.1:1/gs"); // nothing listens there
        init();
        gs.registAccount(activity, player("cached", "1"));
        // Both uploads fail on the closed port, leaving two rows: register (7) and the report from
        // init.
        RecordingServer.await(() -> rows(table).size() == 2 && rows(table).contains("7 cached"));

        System.setProperty("gs.url", server.url() + "gs");
        server.status = 500;
        init(); // the history is refused and kept; the start event is cached too
        // A 500 reply is still recorded by the server, so the history upload of event 7 is visible
        // while its row stays cached.
        await("7", "accountId", "cached");
        // Three rows: the two kept plus this init's start report.
        RecordingServer.await(() -> rows(table).size() == 3);

        server.status = 200;
        init();
        RecordingServer.await(() -> rows(table).isEmpty());
        // events() also counts the refused 500 uploads, so the total includes what the server saw
        // before it accepted.
        RecordingServer.await(() -> events().stream().filter(e -> "cached".equals(str(e, "accountId"))).count() == 2);
    }

    @Test
    public void gsModeFalseReportsNothingButForwards() throws Exception {
        // With GS_MODE false in the manifest meta-data, the test expects no upload and no cached
        // row, while each call still reaches the channel class.
        metaData().putBoolean("GS_MODE", false);
        init();
        gs.registAccount(activity, player("off", "1"));
        gs.loginGame(activity, player("off", "1"));
        gs.pay(activity, payment("order-2", 1));
        gs.logout(activity, player("off", "1"));
        // Gives any stray upload thread time to show up before asserting that none did.
        Thread.sleep(500);
        assertTrue(server.requests.isEmpty());
        assertTrue(rows(new EventSQLiteOpenHelper(activity)).isEmpty());
        assertEquals(List.of("initSDK", "registAccount", "loginGame", "pay", "logout"), RecordingProxy.calls);
    }

    @Test
    public void channelClassGetsEveryCall() {
        init();
        Intent intent = new Intent();
        gs.registAccount(activity, player("c1", "1"));
        gs.loginGame(activity, player("c1", "1"));
        gs.createRole(activity, player("c1", "1"));
        gs.levelUp(activity, player("c1", "2"));
        gs.sceneComplete(activity, player("c1", "2"));
        gs.userDefinedEvent(activity, player("c1", "2"));
        gs.start(activity, player("c1", "2"));
        gs.activateGame(activity, player("c1", "2"));
        gs.pay(activity, payment("order-3", 1));
        gs.moneyChange(activity, payment(null, 5));
        gs.gameHang(activity, player("c1", "2"));
        gs.logout(activity, player("c1", "2"));
        gs.exit(activity, player("c1", "2"));
        gs.onCreate(activity);
        gs.onStart(activity);
        gs.onRestart(activity);
        gs.onResume(activity);
        gs.onPause(activity);
        gs.onStop(activity);
        gs.onDestroy(activity);
        gs.onNewIntent(activity, intent);
        gs.onActivityResult(activity, 1, 2, intent);
        gs.setQuest(activity, "q1", "rank", "main", 4);
        gs.setEvent(activity, "ev", Map.of("k", "v"));
        // The expected list follows call order exactly. setQuest joins its id and step ("q1" and 4
        // give "q14"), and setEvent appends the map's text, "{k=v}".
        assertEquals(List.of("initSDK", "registAccount", "loginGame", "createRole", "levelUp", "sceneComplete",
                "userDefinedEvent", "start", "activateGame", "pay", "moneyChange", "gameHang", "logout", "exit",
                "onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy", "onNewIntent",
                "onActivityResult 2", "setQuest q14", "setEvent ev{k=v}"), RecordingProxy.calls);
    }

    /**
     * Serves the system's assets instead of the app's, so gs.properties cannot be read and no
     * channel class is set.
     */
    public static class NoAssetsActivity extends Activity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void noGsPropertiesMeansNoChannel() throws Exception {
        // Reset first, because earlier tests in the same run may have left RecordingProxy in this
        // static field.
        GSGloableParams.gsProxyBase = null;
        activity = Robolectric.buildActivity(NoAssetsActivity.class).setup().get();
        init();
        gs.loginGame(activity, player("bare", "1"));
        gs.onPause(activity);
        assertNull(GSGloableParams.gsProxyBase);
        // Reporting still works without a channel class: login event 2 arrives.
        await("2", "accountId", "bare");
    }

    @Test
    public void logModeZeroTurnsLoggingOn() throws Exception {
        init();
        SharedPreferences sp = activity.getSharedPreferences("LogDebugMode", 0);
        // With no LOGMODE entry, init is expected to store LogDebugMode true and print; LOGMODE 1
        // turns both off.
        assertTrue(sp.getBoolean("LogDebugMode", false));
        assertTrue(printed(() -> LogHelper.out("T>", "on")).contains("T>on"));
        assertTrue(printed(() -> gs.out("G>", "on")).contains("G>on"));
        metaData().putInt("LOGMODE", 1);
        init();
        assertFalse(sp.getBoolean("LogDebugMode", true));
        assertFalse(printed(() -> LogHelper.out("T>", "off")).contains("T>off"));
        assertFalse(printed(() -> gs.out("G>", "off")).contains("G>off"));
    }

    @Test
    public void outLogToFileAppendsLinesToTodaysFile() throws Exception {
        // Marks external storage as mounted, so FileHelper.getAppPath returns the GS folder
        // instead of "".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogHelper.outLogToFile("first");
        LogHelper.outLogToFile("second");
        // The log goes under <app path>/Log/<yyyy-MM-dd>, and both writes share one file there.
        File day = new File(FileHelper.getAppPath() + "/Log", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        File[] files = day.listFiles();
        assertEquals(1, files.length);
        List<String> lines = Files.readAllLines(files[0].toPath());
        assertEquals(2, lines.size());
        // Only the "========>message" suffix of each line is compared.
        assertTrue(lines.get(0).endsWith("========>first"));
        assertTrue(lines.get(1).endsWith("========>second"));
    }
}
