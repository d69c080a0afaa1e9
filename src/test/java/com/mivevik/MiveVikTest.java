/*
 * Robolectric tests for MiveVikSDKAPI and the classes it uses. Each test starts a RecordingServer,
 * points mivevik.url at it and initializes the SDK for project "proj". It then waits for JSON
 * messages posted to /mivevik/<endpoint> in the json_data form field. SQLCache is read directly to
 * check counters and the queue of messages kept after a refusal. tearDown calls Destroy before
 * stopping the server, and several tests pair Destroy with a new initSDK to begin a fresh start.
 */
package com.mivevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.DisplayMetrics;

import com.android.gs.RecordingServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivevik.api.MiveVikSDKAPI;
import com.mivevik.sdk.CrashHandler;
import com.mivevik.sdk.MiveVikHelper;
import com.mivevik.sdk.MiveVikSDK;
import com.mivevik.sdk.SQLCache;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MiveVikTest {
    private RecordingServer server;
    private Activity activity;
    private SQLCache cache;
    /** The default handler before the SDK's, which a crash is handed on to. */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void defaultHandler() {
        // Installed before any initSDK, so the SDK's CrashHandler takes it as the handler to
        // forward to, and forwarded crashes land in crashes.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        // Set before initSDK, so the first start message already goes to this test's server.
        System.setProperty("mivevik.url", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        cache = new SQLCache(activity);
        MiveVikSDKAPI.initSDK(activity, "proj", "chn", "1.0");
    }

    @After
    public void tearDown() {
        MiveVikSDKAPI.Destroy(activity);
        server.stop();
    }

    private static MiveVikSDK sdk() {
        return MiveVikSDK.getInstance("proj", "chn", "1.0", 0);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private Stream<JsonObject> messages(String endpoint, Predicate<JsonObject> p) {
        // Only requests on /mivevik/<endpoint> are parsed, and each one is expected to carry
        // json_data.
        return server.requests.stream().filter(r -> r.path().equals("/mivevik/" + endpoint))
                .map(r -> JsonParser.parseString(r.form("json_data")).getAsJsonObject()).filter(p);
    }

    private JsonObject find(String endpoint, Predicate<JsonObject> p) {
        return messages(endpoint, p).findFirst().orElse(null);
    }

    /** Waits for a message on that endpoint whose key holds the value. */
    private JsonObject await(String endpoint, String type, String key, String value) throws Exception {
        // Matches on the message's "type" and one other key; values compare as strings, so numbers
        // are passed as text such as "2".
        return RecordingServer.await(() -> find(endpoint, o -> type.equals(str(o, "type")) && value.equals(str(o, key))));
    }

    private static long aggregateCpuTime() throws Exception {
        // The first line of /proc/stat is the aggregate "cpu" line. Field 0 is its label, and the
        // rest are summed, so "cpu 10 0 5 85" gives 100.
        String[] fields = Files.readAllLines(Paths.get("/proc/stat")).get(0).split("\\s+");
        return Arrays.stream(fields, 1, fields.length).mapToLong(Long::parseLong).sum();
    }

    private static long senderThreads() {
        // Counts live threads with a MobileInfoRunnable frame on their stack, taken here as the
        // SDK's senders.
        return Thread.getAllStackTraces().values().stream()
                .filter(st -> Arrays.stream(st).anyMatch(f -> f.getClassName().endsWith("MobileInfoRunnable"))).count();
    }

    private int rows(String type) {
        try (Cursor rows = cache.Query("proj")) {
            int n = 0;
            while (rows.moveToNext()) if (rows.getString(2).equals(type)) n++;
            return n;
        }
    }

    private void login(String user) {
        // The fixed values level 3, vip 10 and coin 500 come back in the login message as "3 10
        // 500".
        MiveVikSDKAPI.Login(activity, user, "region", "char", "role", 3, 10, 500L);
    }

    @Test
    public void initSdkSendsStartAndInstallsCrashHandler() throws Exception {
        JsonObject start = await("MobileStatSaveServer", "onCreate", "Proj", "proj");
        assertEquals("chn 1.0 1 0.5.3", str(start, "channel") + " " + str(start, "version") + " " + str(start, "startnum") + " " + str(start, "sonnar"));
        assertTrue(start.has("model") && start.has("cpuCount") && start.has("NetTraffic"));
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Reso is expected with height first, unlike GSUtils.getResolution, which puts width
        // first.
        assertEquals(dm.heightPixels + "*" + dm.widthPixels, str(start, "Reso"));
        // the system CPU time is the aggregate line of /proc/stat alone
        long before = aggregateCpuTime();
        long total = MiveVikHelper.GTM.getTotalCpuTime();
        // The total is bracketed by two reads because the counters keep rising between calls.
        assertTrue(before <= total && total <= aggregateCpuTime());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // the start count and play days are kept in MIVEVIK.db
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(1, cache.GetAndUpdateStatusByColumn("proj", null, SQLCache.ColumnType.StartCount, null));
        MiveVikSDKAPI.Destroy(activity);
        MiveVikSDKAPI.initSDK(activity, "proj", "chn", "1.0");
        // A Destroy followed by initSDK counts as the second start, so startnum is 2.
        await("MobileStatSaveServer", "onCreate", "startnum", "2");
        // each initSDK ends the sender that the one before started
        MiveVikSDKAPI.initSDK(activity, "proj", "chn", "1.0");
        MiveVikSDKAPI.initSDK(activity, "proj", "chn", "1.0");
        // Gives the earlier senders time to end before counting; exactly one must remain.
        Thread.sleep(400);
        assertEquals(1, senderThreads());
        // Several starts on the same day still count as one play day.
        assertEquals(1, cache.GetAndUpdateStatusByColumn("proj", null, SQLCache.ColumnType.PlayDays, today));
    }

    @Test
    public void loginAndDestroySendLoginAndLogout() throws Exception {
        login("u-login");
        JsonObject login = await("MobileCombSaveServer", "Login", "UserName", "u-login");
        assertEquals("3 10 500", str(login, "level") + " " + str(login, "vipLevel") + " " + str(login, "coin"));
        assertTrue(login.has("loginnum") && login.has("paymentDevice") && login.has("paymentAccount"));
        MiveVikSDKAPI.Destroy(activity);
        JsonObject logout = await("MobileCombSaveServer", "Logout", "UserName", "u-login");
        assertTrue(logout.has("playTime") && logout.has("NetTraffic"));
        // the sender has stopped
        Thread.sleep(300);
        MiveVikSDKAPI.LevelUp(4242);
        Thread.sleep(400);
        // 4242 is used nowhere else, so a null result shows nothing was posted after Destroy.
        assertNull(find("MobileLevelQueryServer", o -> "4242".equals(str(o, "level"))));
    }

    @Test
    public void levelUpCarriesSessionAndCachedLevelTime() throws Exception {
        login("u-level");
        // Level time of 30 is cached before LevelUp; the report must include at least that much,
        // and the cache must then read 0.
        cache.recordLevelTime("proj", "u-level", 30);
        MiveVikSDKAPI.LevelUp(7);
        JsonObject level = await("MobileLevelQueryServer", "onLevelUp", "level", "7");
        assertTrue(level.get("levelUpTime").getAsLong() >= 30);
        assertEquals("u-level", str(level, "UserName"));
        assertEquals(0, cache.GetOnLevelTime("proj", "u-level"));
    }

    @Test
    public void payAndBuy() throws Exception {
        login("u-pay");
        MiveVikSDKAPI.Pay(600, "gift-pack", 88, 5);
        JsonObject pay = await("MobilePayQueryServer", "onPay", "UserName", "u-pay");
        // Pay(600, "gift-pack", 88, 5) maps the third argument to coin and the fourth to psrc,
        // giving "600 gift-pack 5 88".
        assertEquals("600 gift-pack 5 88", str(pay, "rmoney") + " " + str(pay, "package") + " " + str(pay, "psrc") + " " + str(pay, "coin"));
        assertEquals(1, cache.GetAndUpdateStatusByColumn("proj", "u-pay", SQLCache.ColumnType.PayNum, null));
        // The last pay date is stored as yyyyMMdd, expected to be today.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), cache.GetPrePayDate("proj", "u-pay"));
        MiveVikSDKAPI.Buy("sword", 2, 30, "shop");
        JsonObject buy = await("MobileCombSaveServer", "onBuy", "item", "sword");
        assertEquals("2 30 shop", str(buy, "num") + " " + str(buy, "cost") + " " + str(buy, "place"));
    }

    @Test
    public void missionEndCarriesMissionTime() throws Exception {
        login("u-mission");
        MiveVikSDKAPI.MissonStart("m1", 3, 9);
        await("MobileMessionQueryServer", "onMission", "missionType", "3");
        // More than 1 s passes between start and end, so missionTime is at least 1.
        Thread.sleep(1100);
        MiveVikSDKAPI.MissonEnd("m1", 1, 0, "done", 9);
        JsonObject end = await("MobileMessionQueryServer", "onMission", "detail", "done");
        assertEquals("m1", str(end, "mission"));
        assertTrue(end.get("missionTime").getAsLong() >= 1);
    }

    @Test
    public void exceptionsAreReported() throws Exception {
        MiveVikSDKAPI.ExceptionExtra("NPE", "null here", "at Game.run");
        JsonObject extra = await("MobileSaveServer", "Exception", "Name", "NPE");
        assertEquals("null here at Game.run", str(extra, "Reason") + " " + str(extra, "stack"));
        // An uncaught throw on a fresh thread goes through the installed CrashHandler, and join
        // returns only after that handler has run.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        RecordingServer.await(() -> find("MobileSaveServer", o -> str(o, "stack") != null && str(o, "stack").contains("boom")));
        // and the crash goes on to the handler installed before the SDK's
        assertTrue(crashes.stream().anyMatch(e -> "boom".equals(e.getMessage())));
    }

    @Test
    public void keepAliveOnlyWhileLoggedIn() throws Exception {
        // Before any Login, keepAlive returns false.
        assertFalse(sdk().keepAlive());
        login("u-alive");
        MiveVikSDKAPI.KeepAlive();
        await("MobileKeepAliveQueryServer", "keepAlive", "UserName", "u-alive");
    }

    @Test
    public void refusedMessagesAreCachedAndResent() throws Exception {
        // Waits for the first start to land before switching the answer, so that message is not
        // refused.
        await("MobileStatSaveServer", "onCreate", "startnum", "1");
        MiveVikSDKAPI.Destroy(activity);
        // The body "false" counts as a refusal even though the status stays 200.
        server.answer = "false";
        MiveVikSDKAPI.initSDK(activity, "proj", "chn", "1.0");
        RecordingServer.await(() -> rows("onCreate") == 1);
        // a message that does not reach the server is kept too
        System.setProperty("mivevik.url", "http://127.0.0.1:1/");
        MiveVikSDKAPI.LevelUp(5);
        RecordingServer.await(() -> rows("onLevelUp") == 1);
        System.setProperty("mivevik.url", server.url());
        MiveVikSDKAPI.Destroy(activity);
        server.answer = "true";
        MiveVikSDKAPI.initSDK(activity, "proj", "chn", "1.0");
        // Checked right after initSDK returns, with no wait: the cached rows are expected to be
        // gone by then.
        assertEquals(0, cache.Query("proj").getCount());
        // The server saw the startnum-2 message twice: once refused and once resent from the
        // cache.
        assertEquals(2, messages("MobileStatSaveServer", o -> "2".equals(str(o, "startnum"))).count());
        await("MobileLevelQueryServer", "onLevelUp", "level", "5");
        // onPolicy(true) keeps nothing
        server.answer = "false";
        sdk().onPolicy(true);
        MiveVikSDKAPI.ExceptionExtra("policy", "r", "s");
        await("MobileSaveServer", "Exception", "Name", "policy");
        // Gives the refused upload time to finish before checking that nothing was cached.
        Thread.sleep(200);
        sdk().onPolicy(false);
        assertEquals(0, cache.Query("proj").getCount());
    }

    @Test
    public void pauseHoldsTheSenderUntilRestartOrResume() throws Exception {
        // A real MiveVikSDKAPI activity, so the controller's lifecycle calls reach the SDK's own
        // overrides.
        ActivityController<MiveVikSDKAPI> screen = Robolectric.buildActivity(MiveVikSDKAPI.class).setup();
        MiveVikSDKAPI api = screen.get();
        // Pause is given a different activity here; only Restart lets level 31 through.
        api.Pause(activity);
        Thread.sleep(400);
        MiveVikSDKAPI.LevelUp(31);
        Thread.sleep(400);
        assertNull(find("MobileLevelQueryServer", o -> "31".equals(str(o, "level"))));
        api.Restart(activity);
        await("MobileLevelQueryServer", "onLevelUp", "level", "31");
        // paused and resumed without a restart, as under a dialog
        api.Pause(api);
        screen.pause();
        Thread.sleep(400);
        MiveVikSDKAPI.LevelUp(32);
        screen.resume();
        await("MobileLevelQueryServer", "onLevelUp", "level", "32");
        screen.pause().stop().destroy();
    }

    @Test
    public void deviceQueries() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 512 MiB in bytes. GetFreeMemory reports 512, so a threshold of 1024 raises the warning
        // and 256 does not.
        info.availMem = 512L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(512, MiveVikSDKAPI.GetFreeMemory());
        assertTrue(MiveVikSDKAPI.MemoryWarningByParam(1024));
        assertFalse(MiveVikSDKAPI.MemoryWarningByParam(256));
        assertTrue(MiveVikSDKAPI.GetTotalMemory() > 0);
        assertTrue(MiveVikSDKAPI.GetCPUCores() >= 1);
        assertTrue(MiveVikSDKAPI.GetMaxCpuFreq() >= 0);
        assertEquals(Build.MODEL, MiveVikSDKAPI.GetDeviceName());
        assertFalse(MiveVikSDKAPI.GetDeviceUUID().isEmpty());
        // the click area is 9 columns by 16 rows, numbered row by row
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A tap at half width and 55% height falls in row 8 (0.55 × 16 = 8.8) and column 4 (0.5 ×
        // 9 = 4.5), counting from 0, giving 8 × 9 + 4 = 76.
        assertEquals(8 * 9 + 4, MiveVikHelper.GTM.CalcUIClickArea(activity, dm.widthPixels / 2f, dm.heightPixels * 0.55f));
    }

    @Test
    public void reportErrorFileIsPostedWithExceptions() throws Exception {
        File report = File.createTempFile("crash", ".log");
        report.deleteOnExit();
        Files.writeString(report.toPath(), "crash report body");
        // Registering the file before the exception makes the next Exception post go out as
        // multipart, with the file in field f[].
        sdk().reportErrorFile(report.getAbsolutePath());
        MiveVikSDKAPI.ExceptionExtra("withFile", "r", "s");
        await("MobileSaveServer", "Exception", "Name", "withFile");
        RecordingServer.Request post = server.requests.stream().filter(r -> r.body().contains("withFile")).findFirst().get();
        assertTrue(post.contentType().startsWith("multipart/form-data"));
        assertTrue(post.body().contains("name=\"f[]\"; filename=\"" + report.getName() + "\""));
        assertTrue(post.body().contains("crash report body"));
        // a refused report is kept for the next initSDK
        server.answer = "false";
        MiveVikSDKAPI.ExceptionExtra("refused", "r", "s");
        // With answer "false", the refused report leaves exactly one Exception row in the cache.
        RecordingServer.await(() -> rows("Exception") == 1);
    }
}
