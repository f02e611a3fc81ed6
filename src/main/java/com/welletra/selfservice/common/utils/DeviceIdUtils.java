/*
 * Produces the 12-digit numeric ID that getDeviceId returns and caches under "login_username" in
 * the "welletra" preferences. On a cache miss it tries the telephony device ID, then Build.SERIAL,
 * and cleans either value through fixDeviceId. If both are empty it falls back to createRandID,
 * which keeps a random ID in a file under the public Downloads directory. Later calls read that
 * file back, so unless isClear is set the random ID outlives a cleared preference store. The
 * remaining helpers supply the stored password lookup and the digit check used by fixDeviceId.
 */
package com.welletra.selfservice.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备相关工具类
 */
public final class DeviceIdUtils {

    /**
     * Log tag for the folder and file creation errors in the two ID writers.
     */
    private static final String TAG = DeviceIdUtils.class.getSimpleName();
    /**
     * Preferences file shared by getDeviceId, getPassword and the isClear branch of createRandID,
     * which wipes it entirely.
     */
    private static final String SP_NAME = "welletra";
    //临时存储文件相关常量
    private static final String TEMP_DIR = "system_config";
    private static final String TEMP_FILE_NAME = "system_file";

    // 核心唯一标识：用于整个APP唯一的用户ID，登录的用户ID也即是手机ID
    public static String getDeviceId(Context context){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString("login_username",null);
        // A stored value, even one saved from an earlier random fallback, is returned as is;
        // TextUtils.isEmpty treats both null and "" as a miss.
        if(!TextUtils.isEmpty(id)){
            return id;
        }
        String imei = getIMEI(context);
        if(TextUtils.isEmpty(imei))
        {
            String sn = getDeviceSN();
            // "unknown" is the placeholder Android reports when the serial is unavailable, so it
            // is handled like an empty serial.
            if(TextUtils.isEmpty(sn) || "unknown".equals(sn)){
                id = createRandID(context);
            } else {
                id = fixDeviceId(sn);
            }

        } else {
            id = fixDeviceId(imei);
        }
        // apply() saves asynchronously, and later calls return at the early exit above instead of
        // reading the hardware again.
        sp.edit().putString("login_username",id).apply();
        return id;
    }

    /**
     * 处理手机ID:用户名必须是12位的数字，并且首字符不能是0
     * @param id 手机ID
     * @return 长度为12位的手机ID
     */
    private static String fixDeviceId(String id){
        // split("") yields one-character strings; isInteger keeps only the digits, so letters and
        // separators in a serial are dropped.
        StringBuilder stringBuilder = new StringBuilder();
        String[] chars = id.split("");
        for (int i = 0; i < chars.length; i++) {
            if(isInteger(chars[i])){
                stringBuilder.append(chars[i]);
            }
        }
        id = stringBuilder.toString();
        // Too long: keep the last 12 digits, e.g. the 15-digit "359881234567890" becomes
        // "881234567890".
        if(id.length() > 12){
            id = id.substring(id.length() - 12,id.length());
        } else if(id.length() < 12){
            int n = 12 - id.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                sb.append("0");
            }
            id = id + sb.toString();
        }
        // A leading 0 becomes 1, so the all-zero case above ends as "100000000000".
        if("0".equals(id.substring(0,1))){
            id = "1"+ id.substring(1,id.length());
        }
        return id;
    }

    /**
     * 手动创建一个12位的随机数ID
     */
    private static String createRandID(Context context){
        // Fallback used by getDeviceId and by the isClear branch below; it never deletes the
        // stored file.
        return createRandID(context, false);
    }
    public static String createRandID(Context context, boolean isClear){
        String id = "";
        Random random = new Random();
        // Adding the offset may wrap past Long.MAX_VALUE; either way the sign of a negative value
        // is flipped before the digits are taken.
        long ll = random.nextLong() + 10000000000L;
        id = ll < 0 ? -ll + "" : ll + "";
        // Keep the first 11 digits and prefix "1": a draw of 4611686018427387904 gives
        // 4611686028427387904, then "46116860284", then "146116860284".
        id = id.length() > 11 ? id.substring(0,11) : id;
        id = "1" + id;//12位，且以1开头
        //缓存到SD卡
        File SDPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);// 获得下载目录路径
        File fileDir = new File(SDPath,TEMP_DIR);
        // A failed mkdirs is only logged; createNewFile below then throws, the catch logs it, and
        // the freshly generated ID is returned without being stored.
        if(!fileDir.exists() && !fileDir.mkdirs()){
            Log.e(TAG,"文件夹创建失败: " + fileDir.getPath());
        }
        File file = new File(fileDir,TEMP_FILE_NAME);
        // First run: the generated ID is written to the file and also handed to CacheUtils under
        // the same "login_username" key that getDeviceId uses.
        if(!file.exists()){
            FileWriter fw = null;
            try {
                if(!file.createNewFile()){
                    Log.e(TAG,"文件创建失败：" + file.getPath());
                } else {
                    // false overwrites rather than appends, so the file holds a single line.
                    fw = new FileWriter(file, false);
                    fw.write(id);
                    CacheUtils.cacheStringData("login_username", id);
                }

            } catch (IOException e) {
                Log.e(TAG,"文件创建失败：" + file.getPath());
                e.printStackTrace();
            } finally {
                if(fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The file already exists, so the ID generated above is replaced by the stored one.
            // With isClear, the file is deleted and the whole preference file is cleared with a
            // synchronous commit. The recursive call then writes a fresh random ID, which the read
            // below picks up.
            if(isClear && file.delete()){
                SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                createRandID(context);//递归创建
            }
            FileReader fr = null;
            BufferedReader br = null;
            try {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                // Only the first line is used; an empty file yields null, and a read failure
                // leaves the ID generated at the top of this call.
                id = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the buffered reader and then the underlying FileReader; a close failure
                // is only printed.
                if(br != null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(fr != null){
                    try {
                        fr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return id;
    }
    
    /**
     * 第二种方式创建手机ID,生成的为32位字符串,该方法不再使用
     */
    private static String createUUID(Context context, boolean isClear){
        // Same store-or-read flow as createRandID but with a 32-character hex UUID; it uses the
        // same ID file and, unlike createRandID, leaves the preferences untouched when isClear is
        // set.
        String id = "";
        id = UUID.randomUUID().toString();
        // Dropping the four hyphens turns the 36-character UUID string into 32 hex characters.
        id = id.replace("-","");
        //缓存到SD卡
        File SDPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);// 获得下载目录路径
        File fileDir = new File(SDPath,TEMP_DIR);
        if(!fileDir.exists() && !fileDir.mkdirs()){
            Log.e(TAG,"文件夹创建失败: " + fileDir.getPath());
        }
        File file = new File(fileDir,TEMP_FILE_NAME);
        if(!file.exists()){
            FileWriter fw = null;
            try {
                if(!file.createNewFile()){
                    Log.e(TAG,"文件创建失败：" + file.getPath());
                } else {
                    fw = new FileWriter(file, false);
                    fw.write(id);
                }

            } catch (IOException e) {
                Log.e(TAG,"文件创建失败：" + file.getPath());
                e.printStackTrace();
            } finally {
                if(fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if(isClear && file.delete()){
                createUUID(context, false);//递归创建
            }
            FileReader fr = null;
            BufferedReader br = null;
            try {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                id = br.readLine();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(br != null){
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(fr != null){
                    try {
                        fr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return id;
    }

    public static String getIMEI(Context context){
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // becomes null, so getDeviceId moves on to the serial number.
        try{//可能没有权限或手机硬件没有应该特征
            TelephonyManager manage = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // No telephony service on the device also yields null.
            if(manage == null) return null;
            return manage.getDeviceId();//获取手机IMEI
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 获取设备序列号
     * @return 设备序列号
     */
    public static String getDeviceSN(){
        return Build.SERIAL;
    }

    /**
     * 获取缓存的密码
     */
    public static String getPassword(Context context,String deviceId){
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns "" rather than null when no password is stored.
        return sp.getString("login_pwd","");
    }

    private static int getJump(String c){
        // Maps the odd digits 1, 3, 5, 7 to 1 and the even digits 2, 4, 6, 8 to 2; anything else,
        // including "0", "9" or a non-digit, keeps the default 3.
        int jump = 3;
        switch (c){
            case "1":
            case "3":
            case "5":
            case "7":
                jump = 1;
                break;
            case "2":
            case "4":
            case "6":
            case "8":
                jump = 2;
                break;
        }
        return jump;
    }

    /**
     * 判断字符串是否为整数
     */
    public static boolean isInteger(String str) {
        if(isNull(str)) return false;
        // Matches one or more ASCII digits with no sign: "007" passes, "-1" and "1.5" fail, and
        // with no length bound a match may not fit in an int.
        Pattern pattern = Pattern.compile("[0-9]\\d*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断字符串是否为NULL
     */
    public static boolean isNull(String s) {
        // Only null and the empty string count; a string of spaces is not null here.
        return (s == null || "".equals(s));
    }
}
