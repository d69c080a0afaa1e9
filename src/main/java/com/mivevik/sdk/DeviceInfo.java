/*
 * Collects hardware, system, telephony, network and storage details of an Android device and
 * returns them as strings, numbers or JSON arrays. A single lazily created instance from
 * getInstance holds the operator code, the provider label and the network description. getIMSIInfo
 * and getNetType write these values, and getProvider and getNetInfo read them back, so those two
 * getters return the "其它" fallbacks until the writers have run. getNetType builds its text from
 * Provider, so calling getIMSIInfo first lets it fill in the provider part. Most getters read
 * system services, Build fields or files under /proc and /sys, and on failure return a fallback
 * such as "其它", "0M", "0" or -1 instead of throwing. Elapsed-use time is kept in static fields
 * shared by every caller.
 */
package com.mivevik.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * The single shared instance. getInstance creates it on first use under the class lock and
     * returns it on every later call.
     */
    static DeviceInfo deviceInfo = null;
    /**
     * Wall-clock time in milliseconds of the previous getCurrentDate call. It stays 0 until the
     * first call.
     */
    private static long lastPlayingTime = 0;
    /**
     * Total milliseconds accumulated by getCurrentDate. Being static, it is shared by every caller
     * and never reset by the code shown.
     */
    private static long playingTimeAll = 0;
    /**
     * 24 hours in milliseconds, the largest gap getCurrentDate will add.
     */
    private long oneDay = 1000 * 60 * 60 * 24;
    /**
     * Provider label, starting as the fallback "其它". The read helpers, getIMSIInfo and getNetType
     * overwrite it, and getProvider returns whatever value was written last.
     */
    private String Provider = "其它";
    /**
     * Operator code from whichever lookup in getIMSIInfo succeeded last: subscriber ID, SIM
     * operator or network operator. It holds "其它" when none did.
     */
    private String IMSI = "其它";
    /**
     * Text in the form "provider/technology", written only by getNetType and returned by
     * getNetInfo. It starts as the fallback pair.
     */
    private String NetInfo = "其它/其它";

    /**
     * Private so the only way to get an instance is getInstance.
     */
    private DeviceInfo() {
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED. Any exception from the state
     * query yields false, which makes the external-size getters report "0M".
     */
    private boolean externalMemoryAvailable() {
        boolean result = false;
        try {
            result = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        } catch (Exception ex) {

        }

        return result;
    }

    /**
     * First lookup in getIMSIInfo. A null or empty subscriber ID, or any exception, resets both
     * IMSI and Provider to "其它", which is the signal that lets getIMSIInfo try the next lookup.
     */
    private void readSubscriberId(Activity context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = telephonyManager.getSubscriberId();
            if(IMSI==null || IMSI.equals("")){
                IMSI = "其它";
                Provider = "其它";
            }
        } catch (Exception ex) {
            IMSI = "其它";
            Provider = "其它";
        }

    }

    /**
     * Second lookup, and it only reads the SIM operator when the SIM state is READY. In any other
     * state the fields are left as they are, so the fallbacks from the previous step remain and
     * the third lookup still runs.
     */
    private void  readSimOperator(Activity context){

        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            int sim =  telephonyManager.getSimState();
            if(sim==TelephonyManager.SIM_STATE_READY){
                IMSI = telephonyManager.getSimOperator();
                if(IMSI==null || IMSI.equals("")){
                    IMSI = "其它";
                    Provider = "其它";
                }
            }
        }
        catch (Exception ex){
            IMSI = "其它";
            Provider = "其它";
        }

    }

    /**
     * Third lookup. For a CDMA phone it assigns the fixed code "46003" and its provider label
     * without querying the network. Other phone types use the network operator code, falling back
     * to "其它" when that is null or empty.
     */
    private void readNetworkOperator(Activity context){
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            int type =  telephonyManager.getPhoneType();
            if(type==TelephonyManager.PHONE_TYPE_CDMA){
                IMSI = "46003";
                Provider = "电信";
            }
            else {
                IMSI = telephonyManager.getNetworkOperator();
            }
            if(IMSI==null|| IMSI.equals("")) {
                IMSI = "其它";
                Provider = "其它";
            }
        }
        catch (Exception ex){
            IMSI = "其它";
            Provider = "其它";
        }

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static DeviceInfo getInstance() {
        // The lock makes sure two threads cannot each create an instance. Every call takes the
        // lock, even after the instance exists.
        synchronized (DeviceInfo.class) {
            if (deviceInfo != null
                    ) {
                return deviceInfo;
            } else {
                deviceInfo = new DeviceInfo();
                return deviceInfo;
            }
        }
    }

    /**
     * 判断是否root
     *
     * @return
     */

    public String IsRoot() {
        // Checks five fixed su binary locations and reports "Root" if any one of them exists,
        // otherwise "UnRoot". It only checks for the files and never runs them; getRootAuth is the
        // method that actually executes su. An exception while checking leaves the flag false, so
        // the result is "UnRoot".
        boolean bool = false;

        try {
            if ((!new File("/system/bin/su").exists())
                    && (!new File("/system/xbin/su").exists())
                    && (!new File("/system/sbin/su").exists())
                    && (!new File("/sbin/su").exists())
                    && (!new File("/vendor/bin/su").exists()))
            {
                bool = false;
            } else {
                bool = true;
            }
        } catch (Exception e) {

        }

        if (bool) {
            return "Root";
        } else {
            return "UnRoot";
        }
    }


    /**
     * 获取可用内存
     *
     * @return
     */
    public String getAvailMemory(Activity context) {
        // Converts available RAM from bytes to MiB with a 20-bit shift. For example, 1,610,612,736
        // bytes >> 20 is 1536, returned as "1536M". Any failure returns "0M".
        String availMemory = "0M";
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            long value = outInfo.availMem >> 20;
            availMemory = value + "M";
        }
        catch (Exception ex){

        }
        return availMemory;
    }

    /**
     * The same figure as getAvailMemory but as a bare int. A failure returns -1, so callers can
     * tell a failure apart from a real reading.
     */
    public int getAvailMemoryForApi(Activity context){
        try {

            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            int value = (int)(outInfo.availMem >> 20);
            return value;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Free space on external storage in MiB. The multiply binds tighter than the shift, so the
     * byte product is shifted as a whole: 1,000,000 blocks × 4096 bytes = 4,096,000,000 >> 20 =
     * 3906, giving "3906M". Unmounted storage gives "0M", the same as a failure.
     */
    public String getAvailableExternalMemorySize() {
        try {
            long size = 0L;
            if (externalMemoryAvailable()) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());

                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                size = availableBlocks * blockSize >> 20;

            }
            return size + "M";
        } catch (Exception ex) {
            return "0M";
        }

    }

    /**
     * 获取内部可用内存
     *
     * @return
     */
    public String getAvailableInternalMemorySize() {
        // Same calculation as the external version but on the data directory, with no mount check.
        // Any exception from StatFs gives "0M".
        try {
            long size = 0L;
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = availableBlocks * blockSize >> 20;

            return size + "M";

        } catch (Exception ex) {
            return "0M";
        }

    }

    /**
     * 获取cpu类型
     *
     * @return
     */
    public String getCPUInfo() {
        // Reads only the first line of /proc/cpuinfo and drops its first two whitespace-separated
        // tokens. For example, "Processor : ARMv7 rev 2" splits into five tokens and becomes
        // "ARMv7 rev 2 ", with a trailing space. An IOException falls through to the "其它" return
        // at the end.
        String result = "";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr, 8192);
            String line = br.readLine();
            String[] array = line.split("\\s+");
            for (int i = 2; i < array.length; i++) {
                result += array[i] + " ";
            }
            if(result==null|| result.equals("")) {
                result = "其它";
            }
            return result;

        } catch (IOException e) {
        } finally {
            // Both reader objects are closed separately, so a failure closing one does not stop
            // the attempt to close the other.
            try {
                if (fr != null) {
                    fr.close();
                }

            } catch (IOException e) {
            }
            try {
                if (br != null) {
                    br.close();
                }

            } catch (IOException e) {
            }
        }

        return "其它";
    }

    /**
     * 获取cpu频率
     *
     * @return
     */
    public String getClock() {
        // Reads the current scaling frequency of cpu0 in kHz. A missing file, an empty line or
        // non-numeric text lands in the catch and yields "其它".
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            br = new BufferedReader(fr);

            String text = br.readLine();
            // kHz to MHz. For example, 1,800,000 becomes 1800.
            String clock = Integer.toString(Integer.parseInt(text.trim()) / 1000);
            if(clock==null|| clock.equals("")) clock="其它";
            return clock;

        } catch (Exception ex) {
            return "其它";
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ex1) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex1) {
            }
        }

    }

    /**
     * 获取当前使用时间
     *
     * @return
     */
    public long getCurrentDate() {
        // The static fields are updated without a lock. Any exception still returns the current
        // total, unchanged.
        try {
            long now = System.currentTimeMillis();
            long cut = 0;
            // Accumulates the time elapsed between calls into playingTimeAll. On the first call
            // lastPlayingTime is 0, so the gap is the whole epoch time and is dropped. After
            // that, calls at t and t+5000 add 5000 ms.
            cut = now - lastPlayingTime;
            // Any gap longer than oneDay adds nothing. The timestamp still moves forward, so
            // counting resumes from this call.
            if (cut > oneDay) {
                cut = 0;
            }
            lastPlayingTime = now;
            playingTimeAll += cut;
        }
        catch (Exception ex){

        }
        return playingTimeAll;
    }

    /**
     * 获取MODEL
     *
     * @return
     */
    public String getDeviceName() {
        // Returns Build.MODEL, or "其它" when it is empty.
        String model = "";

        try {

            model = android.os.Build.MODEL;

            if(model==null|| model.equals("")) model="其它";
            return model;

        } catch (Exception ex) {

            return "其它";
        }

    }


    /**
     * 获取设备类型
     *
     * @return
     */
    public String getDeviceType(Activity context) {
        // A phone type of NONE (no telephony radio) returns the tablet label, and any other phone
        // type returns the phone label. A missing service or an exception gives "其它".
        String type = "其它";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE));
            int phoneType = telephonyManager.getPhoneType();
            if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                type = "平板电脑";
            } else {
                type = "手机";
            }

        } catch (Exception ex) {
            type = "其它";
        }
        return type;
    }


    /**
     * 获取imsi
     *
     * @return
     */
    public String getIMSIInfo(Activity context) {
        // Runs up to three lookups in a fixed order: subscriber ID, SIM operator, network
        // operator. Each one runs only while both fields still hold "其它", so the first lookup that
        // succeeds ends the chain. The resulting code is then matched against a prefix table that
        // sets Provider.
        try{
            readSubscriberId(context);
        }
        catch (Exception ex){
            IMSI = "其它";
            Provider = "其它";
        }

        try{
            // Both fields must still be the fallback. Checking Provider as well matters because a
            // failed lookup always resets both fields together.
            if(IMSI.equals("其它")&&Provider.equals("其它"))
                readSimOperator(context);
        }
        catch (Exception ex){
            IMSI = "其它";
            Provider = "其它";
        }
        try{
            if(IMSI.equals("其它")&&Provider.equals("其它"))
                readNetworkOperator(context);
        }
        catch (Exception ex){
            IMSI = "其它";
            Provider = "其它";
        }


        try{

            // A code that matches none of these prefixes, including "其它" itself, leaves Provider
            // at its earlier value. For example, a network operator code of "46001" selects the
            // second branch, while "46003" set by the CDMA path selects the third.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007"))
            {
                /** 中国移动 */
                Provider = "移动";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                /** 中国联通 */
                Provider = "联通";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
                /** 中国电信 */
                Provider = "电信";
            }
        }
        catch (Exception ex){

        }
        // Returns the operator code, not the label. The label is read afterwards through
        // getProvider.
        return IMSI;
    }

    /**
     * 获取内核版本
     *
     * @return
     */

    public String getKernelVersion() {

        // Returns the third whitespace-separated token of the first line of /proc/version. For
        // example, "Linux version 3.4.0 (build@host)" gives "3.4.0". An IOException falls through
        // to the "其它" return at the end.
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/version");
            br = new BufferedReader(fr, 8192);
            String text = br.readLine();
            String[] array = text.split("\\s+");
            text = array[2];
            if(text==null|| text.equals("")) text="其它";
            return text;
        } catch (IOException ex) {
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ex1) {
            }
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex1) {
            }
        }
        return "其它";
    }

    /**
     * 获取mac地址
     *
     * @return
     */
    public String getMacAddress(Activity context) {
        // MAC address from the current Wi-Fi connection info. An empty address or any exception,
        // including a null manager or a null address, returns "UnknownUUID", the same marker
        // getUUID uses.
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String MAC = info.getMacAddress();
            if(!MAC.equals("")){
                return MAC;
            }
        } catch (Exception ex) {

        }
        return "UnknownUUID";
    }

    /**
     * 获取CPU最大频率
     *
     * @return
     */
    public String getMaxCpuFreq() {
        // Reads the maximum frequency of cpu0 and applies the same conversion as getClock. Here
        // the fallback is "0" rather than "其它".
        String result = "";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(fr);

            String text = br.readLine();
            // kHz to MHz, as in getClock. Any read or parse failure yields "0".
            result = Integer.toString(Integer.parseInt(text.trim()) / 1000);
            if(result==null|| result.equals("")) result="0";
            return result;
        } catch (Exception ex) {
            return "0";
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ex1) {
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex1) {
            }

        }

    }

    /**
     * 获取手机品牌
     *
     * @return
     */
    public String getModel() {
        // Returns Build.BRAND, not the model. The model is what getDeviceName returns.
        try {
            String model = android.os.Build.BRAND;
            if(model==null|| model.equals("")) model="其它";
            return model;
        } catch (Exception ex) {
            return "其它";
        }

    }

    /**
     * Returns whatever getNetType stored last. Before getNetType has run, this is "其它/其它".
     */
    public String getNetInfo() {
        return NetInfo;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public String getNetType(Activity context) {
        // Returns a technology label and, as side effects, rewrites NetInfo and may change
        // Provider. It builds NetInfo from the Provider that getIMSIInfo set. For example, a Wi-Fi
        // connection with Provider set to some label X gives "X/WiFi". No active network gives
        // "其它" for both values.
        String netType = "其它";

        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo==null){
                NetInfo = "其它/其它";
                netType = "其它";
                return netType;
            }
            //wifi
            if(networkInfo.getType()==ConnectivityManager.TYPE_WIFI){
                NetInfo = Provider+"/WiFi";
                netType = "WiFi";
                return netType;
            }
            //mobile 2g,3g
            if(networkInfo.getType()==ConnectivityManager.TYPE_MOBILE) {
                int type = networkInfo.getSubtype();

                // CDMA and EVDO subtypes force Provider to the telecom label. UMTS and HSPA
                // subtypes choose TD-SCDMA when Provider already has the mobile label and WCDMA
                // otherwise; in that case Provider is filled in only when it was "其它". GPRS and
                // EDGE keep the current Provider. Subtypes not listed fall to default and give the
                // fallback.
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netType = "2G";
                        NetInfo ="电信/CDMA";
                        if(!Provider.equals("电信"))
                            Provider = "电信";
                        break;

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = "2G";
                        NetInfo = Provider+"/GSM";
                        break;

                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        if(Provider.equals("移动")) {
                            NetInfo = "移动/TD-SCDMA";
                            netType = "3G";
                        }
                        else {
                            netType = "3G";
                            NetInfo ="联通/WCDMA";
                            if(Provider.equals("其它")) Provider = "联通";
                        }
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: //电信3g
                        netType = "3G";
                        NetInfo = "电信/CDMA";
                        if(!Provider.equals("电信"))
                            Provider = "电信";
                        break;

                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    default:
                        netType = "其它";
                        NetInfo = "其它/其它";
                        break;

                }
            } else {
                // Active networks that are neither Wi-Fi nor mobile, such as Ethernet, are
                // reported with the fallback values.
                netType = "其它";
                NetInfo = "其它/其它";
            }

        }
        catch (Exception ex){
            NetInfo = "其它/其它";
            netType = "其它";
        }

        return netType;
    }


    /**
     * Numeric counterpart of getNetType: 0 means none, unavailable or unrecognised, 1 is Wi-Fi, 2,
     * 3 and 4 are the 2G, 3G and LTE groups. Unlike getNetType it checks isAvailable, has an LTE
     * case and writes no fields.
     */
    public int getNetstatus(Activity context){

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null) //none
                return 0;

            if (!networkInfo.isAvailable()) //none
                return 0;

            //wifi
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }

            //mobile 2g,3g
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int type = networkInfo.getSubtype();

                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: //电信3g
                        return 3;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 4;

                }

            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * 获取CPU核数
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     * @return The number of cores, or 1 if failed to get result
     */
    public int getNumberOfCPUCores() {
        // At API 10 or below the method returns 1 without looking at the filesystem.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores;
        try {
            // Counts the entries in the CPU directory that pass CPU_FILTER. For example, cpu0 to
            // cpu3 alongside cpufreq and cpuidle gives 4. If listFiles returns null, the resulting
            // NullPointerException is caught and the method returns 1.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
            cores = 1;
        } catch (NullPointerException e) {
            cores = 1;
        }
        return cores;
    }

    /**
     * Instance field initialised at construction, so it is set before any method can use it. The
     * loop only runs past "cpu", so the bare name "cpu" is accepted too. "cpu12" passes and
     * "cpufreq" fails at its first non-digit character.
     */
    private FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // accepts names of the form "cpu" followed only by digits
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 获取系统版本
     *
     * @return
     */
    public String getOS() {
        // Returns the Android release string from Build.VERSION.RELEASE, or "其它" when it is empty.
        try {
            String os = android.os.Build.VERSION.RELEASE;
            if(os==null|| os.equals("")) os="其它";
            return os;
        } catch (Exception ex) {
            return "其它";
        }

    }

    /**
     * Returns the build display label from Build.DISPLAY instead of the release number.
     */
    public String getOSEx(){
        try {
            String os = android.os.Build.DISPLAY;
            if(os==null|| os.equals("")) os="其它";
            return os;
        } catch (Exception ex) {
            return "其它";
        }
    }

    /**
     * 获取已安装的非系统应用名称
     *
     * @return
     */
    public JSONArray getPhoneInstallPackage(Activity context) {
        // Lists the display labels of installed packages whose FLAG_SYSTEM bit is clear, each
        // wrapped as {"Name": label}. The "Name" key holds the label, not the package name. An
        // exception partway through returns the entries collected so far, and one thrown before
        // the array is created returns null.
        JSONArray ja = null;
        try {
            PackageManager pkgManager = context.getPackageManager();
            List<PackageInfo> packageInfos = pkgManager.getInstalledPackages(0);
            ja = new JSONArray();
            for (int i = 0, count = packageInfos.size(); i < count; i++) {
                PackageInfo info = packageInfos.get(i);
                String packageName = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
                // The masked value is either 0 or the flag bit itself, so a result of 0 or less
                // means the package is not a system package.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    JSONObject jo = new JSONObject();
                    jo.put("Name",packageName);
                    ja.put(jo);
                }

            }
        }
        catch (Exception ex){

        }
        return ja;
    }

    /**
     * 获取屏幕分辨率
     *
     * @return
     */
    public String getPhonePixels(Activity context) {
        // Returns "height*width" in pixels, for example "1920*1080". The height comes from the
        // path chosen by getSDKVer's result, and any outer failure gives "其它".
        try {

            int sdkVersion = getSDKVer();
            DisplayMetrics dm = new DisplayMetrics();
            Display display = context.getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);

            int width = dm.widthPixels;
            int realHeight = 0;
            // Below API 13 the plain metrics height is used. API 13 calls getRealHeight and later
            // versions call getRawHeight, both via reflection. A reflection failure gives the plain
            // metrics height.
            if (sdkVersion < Build.VERSION_CODES.HONEYCOMB_MR2) {
                realHeight = dm.heightPixels;
            } else if (sdkVersion == Build.VERSION_CODES.HONEYCOMB_MR2) {
                try {
                    Method mt = display.getClass().getMethod("getRealHeight");
                    realHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    realHeight = dm.heightPixels;
                }
            } else if (sdkVersion > Build.VERSION_CODES.HONEYCOMB_MR2) {
                try {
                    Method mt = display.getClass().getMethod("getRawHeight");
                    realHeight = (Integer) mt.invoke(display);
                } catch (Exception e) {
                    realHeight = dm.heightPixels;
                }
            }
            return Integer.toString(realHeight)+"*"+ Integer.toString(width);
        } catch (Exception ex) {
            return "其它";
        }

    }

    /**
     * 获取电话号码供应商
     *
     * @return
     */
    public String getProvider() {
        // Returns the label as last written by the read helpers, getIMSIInfo or getNetType, or
        // "其它" if none has written it yet.
        return Provider;
    }

    /**
     * 获取系统声音模式
     */
    public String getRingMode(Activity context) {
        // Maps the three ringer modes to their labels. Any other value, or an exception, leaves
        // "其它".
        String ringerMode = "其它";
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);

            int currentRingerMode = audioManager.getRingerMode();
            if (currentRingerMode == AudioManager.RINGER_MODE_SILENT) {
                ringerMode = "静音";
            } else if (currentRingerMode == AudioManager.RINGER_MODE_VIBRATE) {
                ringerMode = "振动";
            } else if (currentRingerMode == AudioManager.RINGER_MODE_NORMAL) {
                ringerMode = "响铃";
            }
        } catch (Exception ex) {

        }
        return ringerMode;

    }

    /**
     * Actually starts su, sends "exit" and blocks in waitFor until the process ends. It returns
     * true only for exit code 0. If exec throws, process stays null, and the NullPointerException
     * from destroy is absorbed by the inner catch in finally.
     */
    public  boolean getRootAuth() {
        Process process = null;
        DataOutputStream os = null;
        try {
            String cmd = "su";
            process = Runtime.getRuntime().exec(cmd);
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("exit\n");
            os.flush();
            int exitValue = process.waitFor();
           if (exitValue == 0) {
                return true;
            } else {
               return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取手机上的当前正在运行的程序信息
     * @return
     */
    public JSONArray getRunningProcessesInfo(Activity context) {
        // Each running app process becomes {"Name": process name, "ID": pid}. The array exists
        // before the query, so a failure returns an empty or partly filled array rather than null.
        JSONArray ja = null;
        try {
            ja = new JSONArray();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                JSONObject jo = new JSONObject();
                jo.put("Name",processInfo.processName);
                int pid = processInfo.pid; // 获得运行进程的id
                jo.put("ID",pid);
                ja.put(jo);
            }

        } catch (Exception ex) {

        }
        return ja;
    }

    /**
     * Asks for at most 100 running services. "Name" holds the service's process name, so several
     * entries can share the same name and pid.
     */
    public JSONArray getRunningServicesInfo(Activity context) {
        JSONArray ja = null;
        try {
            ja = new JSONArray();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(100);
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
                JSONObject jo = new JSONObject();
                String processName = serviceInfo.process;
                jo.put("Name",processName);
                int pid = serviceInfo.pid; // 获得运行进程的id
                jo.put("ID",pid);
                ja.put(jo);
            }

        } catch (Exception ex) {

        }
        return ja;
    }

    /**
     * For release strings starting with "1.5" or "1.1", the string field SDK is parsed, because
     * SDK_INT is read only for other releases. If that parse or anything else fails, the method
     * returns 0, which getPhonePixels treats as below API 13.
     */
    public int getSDKVer() {

        int version = 0;
        try {
            String sdk = android.os.Build.VERSION.RELEASE;
            if (sdk.startsWith("1.5") || sdk.startsWith("1.1")) {
                try {
                    version = Integer.parseInt(android.os.Build.VERSION.SDK);
                } catch (NumberFormatException e) {

                }
            } else {
                version = android.os.Build.VERSION.SDK_INT;
            }

        } catch (Exception e) {

        }
        return version;
    }

    /**
     * Total external capacity in MiB, calculated the same way as the free-space version but using
     * the block count. Unmounted storage gives "0M".
     */
    public String getTotalExternalMemorySize() {
        try {
            long size = 0L;
            if (externalMemoryAvailable()) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());

                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                size = totalBlocks * blockSize >> 20;

            }

            return size + "M";
        } catch (Exception ex) {
            return "0M";
        }

    }

    /**
     * Total capacity of the data directory in MiB, using the same block-count calculation with no
     * mount check.
     */
    public String getTotalInternalMemorySize() {
        try {
            long size = 0L;
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            size = totalBlocks * blockSize >> 20;

            return size + "M";

        } catch (Exception ex) {
            return "0M";
        }

    }

    /**
     * 获取内侧总内存
     *
     * @return
     */
    public String getTotalMemory() {
        // Takes the second token of the first /proc/meminfo line, which is given in kB, and shifts
        // it right by 10. For example, "MemTotal: 2048000 kB" gives 2048000 >> 10 = 2000, returned
        // as "2000M". Any failure returns "0M".
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);
            String text = br.readLine();
            String[] array = text.split("\\s+");
            return (Integer.valueOf(array[1]).intValue() >> 10) + "M";

        } catch (Exception ex) {
            return "0M";
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ex1) {
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex1) {
            }
        }

    }


    /**
     * Same value as getTotalMemory but without the "M" suffix, and "0" on failure.
     */
    public String getTotalMemoryForApi(){

        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);
            String text = br.readLine();
            String[] array = text.split("\\s+");

            return (Integer.valueOf(array[1]).intValue() >> 10) +"";

        } catch (Exception ex) {
            return "0";
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException ex1) {
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex1) {
            }
        }
    }


    /**
     * 获取设备唯一标识
     *
     * @return
     */
    public String getUUID(Activity context) {
        // Builds a name-based identifier from three hashes. The most significant 64 bits come from
        // the Android ID hash. The least significant bits are the device ID hash shifted into the
        // upper 32 bits, OR'd with the SIM serial hash.
        String unique="UnknownUUID";

        try{
            final TelephonyManager tm = (TelephonyManager) context
                    .getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice = tm.getDeviceId();
            // With no device ID the method returns "UnknownUUID" straight away, without building
            // an identifier.
            if(tmDevice==null|| tmDevice.equals("")){
                getMacAddress(context);
                return "UnknownUUID";
            }
            // Concatenating with "" turns a null serial or Android ID into the text "null", so
            // hashCode never runs on a null.
            final String tmSerial = "" + tm.getSimSerialNumber();
            final String androidId = ""
                    + Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            UUID deviceUuid = new UUID(androidId.hashCode(),
                    ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

            unique = deviceUuid.toString();
            if(unique==null|| unique.equals("")) unique="UnknownUUID";
        }
        catch (Exception ex){
            // Any exception returns the Wi-Fi MAC address instead, which is itself "UnknownUUID"
            // when the Wi-Fi lookup fails.
            return getMacAddress(context);
        }
        return unique;
    }

    /**
     * 获得系统音量
     */
    public String getVolumeInfo(Activity context) {
        // Music-stream volume as a whole percentage of its maximum, truncated by the int cast. For
        // example, level 7 of 15 is 46.67, returned as "46%". An exception leaves the value at 0,
        // giving "0%".
        int volume = 0;

        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);

            int maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            volume = (int) (((float) (audioManager)
                    .getStreamVolume(AudioManager.STREAM_MUSIC))
                    / maxVolume * 100);
        } catch (Exception ex) {

        }
        return volume + "%";

    }
}
