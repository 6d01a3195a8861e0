/*
 * Sends debug and error messages to logcat and, for tags matched by a filter list, also appends
 * them to a per-day text file under a folder on external storage. d and e return at once in
 * release builds. Otherwise they call writeInFile, which tests the tag against mTags, writes a
 * device and app header when the day's file is first created, appends the line and deletes the
 * file dated 31 days back. The static file field keeps the last file written, and openFile and
 * shareMsg hand it to other apps. initLogToFile must fill mTags before anything reaches a file.
 */
package com.ralsadex.person.baidu.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.ralsadex.person.baidu.application.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

/**
 * 把Log保存到文件
 */
public class LogUtil {

    /**
     * Stays null until a matching tag is first logged; shareMsg then attaches nothing, and
     * openFile's try block catches the failure.
     */
    public static File file;
    //tag参数集合
    public static ArrayList<String> mTags = new ArrayList<>();
    public static ArrayList<String> deleteDates = new ArrayList<String>();

    //输出debug level log
    public static void d(String tag, Object object) {
        // In release builds nothing is logged, neither to logcat nor to the file; the same check
        // guards e.
        if (MyApplication.isRelease) {
            return;
        }
        writeInFile(tag, object);
        Log.d(tag, object.toString());
    }

    //输出error level log
    public static void e(String tag, Object object) {
        if (MyApplication.isRelease) {
            return;
        }
        writeInFile(tag, object);
        Log.e(tag, String.valueOf(object));
    }


    /**
     * 把Log写入SD卡上的文件
     */
    private static void writeInFile(String tag, Object object) {
        // Each filter is a substring test on the tag, so filter "Home" matches tag "HomeActivity".
        // A tag that contains two filters is written once per match, and an empty filter list
        // writes nothing to the file.
        if (mTags.size() > 0) {
            for (int i = 0; i < mTags.size(); i++) {
                if (tag.contains(mTags.get(i))) {
                    //打log的时间跟着当前时间走
                    Date date = new Date();
                    //文件名中当前日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    //Log打印的时间
                    SimpleDateFormat sdfL = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
                    String time = sdfL.format(date);
                    String dateText = sdf.format(date);
                    //文件的地址
                    String url = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File destDir = new File(url + "/" + "魔环" + "/");
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                    String strTag = tag.toString();
                    String log;
                    // Tags longer than 12 characters get one tab before the message and shorter
                    // ones get two, so messages line up; tag "Main" (4 characters) is followed by
                    // two tabs.
                    if (strTag.length() > 12) {
                        log = time + "\t" + "tag：" + strTag + "\t" + object.toString() + "\r\n";
                    } else {
                        log = time + "\t" + "tag：" + tag.toString() + "\t\t" + object.toString() + "\r\n";
                    }
                    String string = "手机型号: " + android.os.Build.MODEL + ",系统版本: " + android.os.Build.VERSION.RELEASE;
                    String appName = "";
                    int versionCode = 0;
                    String versionName = "";
                    String packageName = "";
                    TimeZone tz = null;
                    // Package, version and app label are read from the package manager for this
                    // app's own package; the time zone is the device default.
                    try {
                        packageName = MyApplication.context.getPackageName();
                        versionName = MyApplication.context.getPackageManager().getPackageInfo(MyApplication.context.getPackageName(), 0).versionName;
                        versionCode = MyApplication.context.getPackageManager().getPackageInfo(MyApplication.context.getPackageName(), 0).versionCode;
                        ApplicationInfo applicationInfo = MyApplication.context.getPackageManager().getApplicationInfo(MyApplication.context.getPackageName(), 0);
                        appName = (String) MyApplication.context.getPackageManager().getApplicationLabel(applicationInfo);
                        tz = TimeZone.getDefault();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    String app = "应用名称：" + appName + "包名：" + packageName + ",版本号：" + versionCode + ",版本名：" + versionName;
                    String baseInfo = string + "\r\n" + app + "\r\n时间标准：" + tz.getDisplayName() + ",时区ID：" + tz.getID() + "\r\n";
                    try {
                        //判断Log打印所在时间是否为一个文件
                        file = new File(destDir + "/" + "mohuanlog" + dateText + ".txt");
                        // One file per calendar day, because the yyyy-MM-dd date is part of the
                        // name. The first log after midnight creates a new file, and the header is
                        // written only at that moment.
                        if (!file.exists()) {
                            file.createNewFile();
                            //第二个参数表示内容不会被覆写
                            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                            //追加文件内容
                            fileOutputStream.write(baseInfo.getBytes());
                            fileOutputStream.close();
                        }

                        FileInputStream input = new FileInputStream(file);
                        // available() on a freshly opened stream serves as the file size; 20 *
                        // 1024 * 1024 is 20,971,520 bytes.
                        long size = input.available();

                        // Goes through e, so the size reaches logcat and, if some filter is a
                        // substring of "size", the file as well.
                        e("size", size);
                        input.close();
                        if (size >= 20 * 1024 * 1024) {

                            file = new File(destDir + "/" + "mohuanlog" + dateText + ".txt");
                            if (!file.exists()) {
                                file.createNewFile();
                                //第二个参数表示内容不会被覆写
                                FileOutputStream fileOutputStream2 = new FileOutputStream(file, true);
                                //追加文件内容
                                fileOutputStream2.write(baseInfo.getBytes());
                            }
                        }
                        //第二个参数表示内容不会被覆写
                        FileOutputStream fileOutputStream1 = new FileOutputStream(file, true);
                        try {
                            //追加文件内容
                            fileOutputStream1.write(log.getBytes());
                        } finally {
                            fileOutputStream1.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //获取一个月前的String时间
                    Date now;
                    try {
                        // Parsing dateText gives today's midnight, and stepping back 30 days and 1
                        // ms lands on 23:59:59.999 of the day 31 days earlier. So on any day the
                        // file from 31 days before is deleted, and only that one file is checked.
                        now = sdf.parse(dateText);
                        Long times = now.getTime() - 24L * 60 * 60 * 1000 * 30 - 1;
                        String data = sdf.format(new Date(times));
                        File deleteFile = new File(destDir + "/" + "mohuanlog" + data + ".txt");
                        if (deleteFile.exists()) {
                            deleteFile.delete();
                            e("delete", "deletesuccessful" + deleteFile.getName());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens the last written log in a text viewer; NEW_TASK lets a non-activity context start it,
     * and any failure is only printed.
     */
    public static void openFile(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        try {
            intent.setDataAndType(Uri.fromFile(file), "text/plain");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a share chooser with the subject and text. The last log file is attached as a stream
     * only when it exists and is a regular file; otherwise only the text is sent.
     */
    public static void shareMsg(Context context, String activityTitle, String msgTitle, String msgText,
                                String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (file != null && file.exists() && file.isFile()) {
            intent.setType("text/plain");
            Uri u = Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, u);
        }

        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * 初始化需要打印的标记，留空默认不打印
     */
    public static void initLogToFile(Context context, String... tag) {
        // Filters are appended, never replaced, so repeated calls add to the list, duplicates
        // included; with no arguments, no file logging happens.
        for (int i = 0; i < tag.length; i++) {
            mTags.add(tag[i]);
        }
    }
}
