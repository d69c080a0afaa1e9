/*
 * Prints log lines to standard output, and appends timestamped lines to text files in a "Log"
 * folder under the app path. out prints only when GS.isLog is set, while outLogAll always prints.
 * outLogToFile writes into one folder per calendar day, and the file name is the time of the first
 * file write in the process. Before each write it calls deleteLog, which uses getLogFiles and the
 * last-modified comparator to remove entries older than seven days.
 */
package com.android.gs.utils;

import android.text.TextUtils;

import com.android.gs.GS;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogHelper
{
    //是否输出到文件
    private static final boolean LOG_OUT_FILE = false;
    private static final String LOG_TAG = "LogHelper>---GS>---";
    /**
     * Set on the first outLogToFile call and then kept, so every later line in the process goes to
     * a file with this name, inside whichever day folder that call's date picks.
     */
    private static String logStartTime;
    private static final boolean LOG_LOAD_SERVICE = false;

    private static void deleteLog(String path)
    {
        
        List<File> fileList = getLogFiles(path);
        long nowTime = System.currentTimeMillis();
        if(fileList == null || fileList.size() < 0 ) return;
        for(File file : fileList)
        {
            // The age is in seconds, and 3600 * 24 * 7 = 604800, so an entry last modified more
            // than seven days ago is removed.
            long differTime = (nowTime - file.lastModified()) / 1000;
            if(differTime > 3600 * 24 * 7)
            {
                // A day folder is deleted once the logs in it are.
                File[] logs = file.listFiles();
                if(logs != null) for(File log : logs) log.delete();
                file.delete();
            }
        }
    }

    private static List<File> getLogFiles(String path)
    {

        File folder = null;
        List<File> result = null;
        try
        {
            folder = new File(path);
            if(folder.exists())
            {
                result = new ArrayList<File>();
                File[] files = folder.listFiles();
                // With seven or fewer entries an empty list comes back, so deleteLog removes
                // nothing until the folder holds at least eight entries.
                if(files == null || files.length <= 7) return result;
                Arrays.sort(files, new ComparatorByLastModified());
                // The list is sorted oldest first, and Arrays.asList gives a fixed-size list
                // backed by the sorted array.
                result = Arrays.asList(files);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public static void out(Object prefix, Object logStr)
    {
        // Prints only while GS.isLog is true, whereas outLogAll below prints every time.
        if(GS.isLog) System.out.println(LOG_TAG + prefix + logStr);
    }
    
    public static void outLogAll(Object prefix, Object logStr)
    {
        System.out.println(LOG_TAG + prefix + logStr);
    }
    
    public static void outLogToFile(String msg)
    {
        BufferedWriter writer = null;
        try
        {
            Date today = new Date();// 当前日期
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String formatDate = dayFormat.format(today);
            String appHome = FileHelper.getAppPath();
            // Without an app path nothing is written and no old logs are cleaned up.
            if(TextUtils.isEmpty(appHome)) return;
            appHome += File.separator + "Log";
            deleteLog(appHome);// 删除过期日志文件
            File file = new File(appHome, formatDate);
            if(!file.exists()) file.mkdirs();
            SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            if(TextUtils.isEmpty(logStartTime))
            {
                logStartTime = timeFormat.format(today);
            }
            // Opened in append mode, so repeated calls add lines to the same file, and the finally
            // block closes it even when the write fails.
            writer = new BufferedWriter(new FileWriter(file.getAbsolutePath() + File.separator
                    + logStartTime + ".txt", true));
            writer.write(LOG_TAG + timeFormat.format(today) + "========>" + msg + "\n");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(writer != null) writer.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    static class ComparatorByLastModified implements Comparator<File>
    {
        public int compare(File file1, File file2)
        {
            // The long difference is reduced to -1, 0 or 1 rather than cast to int, so large time
            // gaps cannot overflow the result, and the ascending order puts the oldest file first.
            long difference = file1.lastModified() - file2.lastModified();
            if(difference > 0)
            {
                return 1;
            }
            else if(difference == 0)
            {
                return 0;
            }
            else
            {
                return -1;
            }
        }
    }
}
