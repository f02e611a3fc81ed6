/*
 * Keeps the logged-in user's session data as strings through CacheUtils, one UserKey constant per
 * field. cacheLoginInfo writes the whole session after login, mixing values the caller entered
 * with ones from the LoginResultEntity, and the getters read them back with fallback defaults.
 * alreadyLogin treats a non-empty app key as a live session, and logout clears that key and resets
 * the merchant, shop and user ids.
 */
package com.welletra.selfservice.common.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welletra.selfservice.module.entity.LoginResultEntity;

public class UserCenter {

    /**
     * 已登录，保存相关信息
     */
    public static void cacheLoginInfo(String loginType, String loginMerchantId,
                                      String loginUsername,String loginSubUid,
                                      String loginPwd, String app_key, LoginResultEntity loginResultEntity){
        setLoginType(loginType);
        setLoginMerchantId(loginMerchantId);
        setLoginSubUid(loginSubUid);
        setLoginUsername(loginUsername);

        setLoginPwd(loginPwd);
        // Reading loginResultEntity here throws NullPointerException if it is null, after the five
        // login fields above have already been stored.
        setMerchantId(loginResultEntity.merchantId);
        setShopId(loginResultEntity.shopId);
        setUid(loginResultEntity.uid);
        setRoleId(loginResultEntity.roleId);
        setUserType(loginResultEntity.userType);
        // The app key is what alreadyLogin checks, so writing it marks the session as active.
        setAppKey(app_key);
        setEmployeeName(loginResultEntity.nickname);
    }

    /**
     * Only APP_KEY is checked; a missing or empty value counts as logged out, and the other fields
     * are not consulted.
     */
    public static boolean alreadyLogin() {
        String key = CacheUtils.getStringData(UserKey.APP_KEY,"");
        if(TextUtils.isEmpty(key)){
            return false;
        }
        return true;
    }

    /**
     * Edits the preferences from CacheUtils.getMySp directly. APP_KEY is removed, so alreadyLogin
     * turns false when CacheUtils reads these same preferences. The ids are set to "0" rather than
     * removed, so getMerchantId and getShopId then return "0" instead of their empty defaults. The
     * LOGIN_* fields, role, user type, employee name and temp key stay in place.
     */
    public static void logout() {
        SharedPreferences mySp = CacheUtils.getMySp();
        SharedPreferences.Editor edit = mySp.edit();
        edit.remove(UserKey.APP_KEY);
        edit.putString(UserKey.MERCHANT_ID, "0");
        edit.putString(UserKey.SHOP_ID, "0");
        edit.putString(UserKey.UID, "0");
        // commit writes synchronously before returning, so a check made right after logout already
        // sees the change.
        edit.commit();
    }

    public static void setLoginType(String login_type) {
        CacheUtils.cacheStringData(UserKey.LOGIN_TYPE,login_type);
    }

    public static String getLoginType() {
       return CacheUtils.getStringData(UserKey.LOGIN_TYPE,"");
    }

    public static void setLoginMerchantId(String login_merchant_id) {
        CacheUtils.cacheStringData(UserKey.LOGIN_MERCHANT_ID,login_merchant_id);
    }

    public static String getLoginMerchantId() {
        return CacheUtils.getStringData(UserKey.LOGIN_MERCHANT_ID,"");
    }

    public static void setLoginPwd(String login_pwd) {
        CacheUtils.cacheStringData(UserKey.LOGIN_PWD,login_pwd);
    }

    public static String getLoginPwd() {
        return CacheUtils.getStringData(UserKey.LOGIN_PWD,"");
    }

    public static void setLoginUsername(String login_username) {
        CacheUtils.cacheStringData(UserKey.LOGIN_USERNAME,login_username);
    }

    public static String getLoginUsername() {
       return  CacheUtils.getStringData(UserKey.LOGIN_USERNAME,"");
    }

    public static void setLoginSubUid(String login_sub_uid) {
        CacheUtils.cacheStringData(UserKey.LOGIN_SUB_UID,login_sub_uid);
    }

    public static String getLoginSubUid() {
        return CacheUtils.getStringData(UserKey.LOGIN_SUB_UID,"");
    }

    public static void setMerchantId(String login_merchant_id) {
        CacheUtils.cacheStringData(UserKey.MERCHANT_ID,login_merchant_id);
    }

    public static String getMerchantId() {
        return CacheUtils.getStringData(UserKey.MERCHANT_ID,"");
    }

    public static void setShopId(String shopId) {
        CacheUtils.cacheStringData(UserKey.SHOP_ID,shopId);
    }

    public static String getShopId() {
        return CacheUtils.getStringData(UserKey.SHOP_ID,"");
    }

    public static void setUid(String uid) {
        CacheUtils.cacheStringData(UserKey.UID,uid);
    }

    /**
     * Falls back to "0" rather than an empty string, the same value logout writes.
     */
    public static String getUid() {
        return CacheUtils.getStringData(UserKey.UID,"0");
    }

    public static void setRoleId(String role_id) {
        CacheUtils.cacheStringData(UserKey.ROLE_ID,role_id);
    }

    public static String getRoleId() {
        return CacheUtils.getStringData(UserKey.ROLE_ID,"");
    }

    public static void setUserType(String userType) {
        CacheUtils.cacheStringData(UserKey.USER_TYPE,userType);
    }

    public static String getUserType() {
        return CacheUtils.getStringData(UserKey.USER_TYPE,"");
    }

    public static void setAppKey(String app_key) {
        CacheUtils.cacheStringData(UserKey.APP_KEY,app_key);
    }

    public static String getAppKey() {
        return CacheUtils.getStringData(UserKey.APP_KEY,"");
    }

    public static void setTempKey(String temp_key) {
        CacheUtils.cacheStringData(UserKey.TEMP_KEY,temp_key);
    }

    public static String getTempKey() {
        return CacheUtils.getStringData(UserKey.TEMP_KEY,"");
    }

    public static void setEmployeeName(String employee_name) {
        CacheUtils.cacheStringData(UserKey.EMPLOYEE_NAME,employee_name);
    }

    public static String getEmployeeName() {
        return CacheUtils.getStringData(UserKey.EMPLOYEE_NAME,"");
    }

    public static void setIsSavePassword(String is_save) {
        CacheUtils.cacheStringData(UserKey.IS_SAVE_PASSWORD,is_save);
    }

    /**
     * Falls back to "0" when the value was never stored.
     */
    public static String getIsSavePassword() {
        return CacheUtils.getStringData(UserKey.IS_SAVE_PASSWORD,"0");
    }
}
