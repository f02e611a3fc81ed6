/*
 * Turns one of four address keys into a server address. A system property with the key's name wins
 * first; otherwise the device locale picks a set, with language zh and country TW choosing the
 * zh_TW set and other locales falling back to the zh_CN set. A type outside the four keys gives an
 * empty string.
 */
package com.welletra.selfservice.http;

import com.welletra.selfservice.common.utils.MyLog;

import java.util.Locale;

public class HttpConstants {

    //根据语言选择对应的服务器地址
    public static final String BASE_URL = "base_url";

    /**
     * These constants are lookup keys and system property names, not addresses.
     */
    public static final String WEB_MCH_URL = "web_mch_url";

    //打印小票
    public static final String WEB_SOCKET_PRINT_IP = "web_stock_print_id";

    //等待队列
    public static final String WEB_SOCKET_WAIT_IP = "web_stock_wait_ip";

    public static String getUri(String type) {
        // A system property named by the key points the app at another server, e.g. "base_url".
        String override = System.getProperty(type);
        if (override != null) {
            return override;
        }
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Example: Chinese in Taiwan gives "zh_TW"; "zh_CN" or "en_US" take the default branch.
        String key = lang + "_" + locale.getCountry();

        MyLog.iModule("lang->" + key);

        String address = "";

        // Each inner switch repeats the same locale choice for one key, picking the same-named
        // constant from a holder class.
        switch (type) {
            case BASE_URL:
                switch (key) {
                    case "zh_TW":
                        address = zh_TW.BASE_URL;
                        break;

                    case "develop":
                        address = develop.BASE_URL;
                        break;

                    default:
                        address = zh_CN.BASE_URL;
                        break;
                }
                break;

            case WEB_MCH_URL:
                switch (key) {
                    case "zh_TW":
                        address = zh_TW.WEB_MCH_URL;
                        break;

                    case "develop":
                        address = develop.WEB_MCH_URL;
                        break;

                    default:
                        address = zh_CN.WEB_MCH_URL;
                        break;
                }
                break;

            case WEB_SOCKET_PRINT_IP:
                switch (key) {
                    case "zh_TW":
                        address = zh_TW.WEB_SOCKET_PRINT_IP;
                        break;

                    case "develop":
                        address = develop.WEB_SOCKET_PRINT_IP;
                        break;

                    default:
                        address = zh_CN.WEB_SOCKET_PRINT_IP;
                        break;
                }
                break;

            case WEB_SOCKET_WAIT_IP:
                switch (key) {
                    case "zh_TW":
                        address = zh_TW.WEB_SOCKET_WAIT_IP;
                        break;

                    case "develop":
                        address = develop.WEB_SOCKET_WAIT_IP;
                        break;

                    default:
                        address = zh_CN.WEB_SOCKET_WAIT_IP;
                        break;
                }
                break;
            default:
                // An unknown type leaves the address as "".
                break;
        }

        return address;
    }

    //开发环境地址
    private class develop {
        /**
         * Holder classes share the same four constant names so each switch can pick by class; this
         * set is chosen only by the "develop" cases.
         */
        public static final String BASE_URL = "https://dev-api.example/";
        public static final String WEB_MCH_URL = "http://192.168.0.105:8080/#/signin";
        public static final String WEB_SOCKET_PRINT_IP = "ws://203.0.113.20:9510";
        public static final String WEB_SOCKET_WAIT_IP = "ws://203.0.113.20:9512";
    }

    //简体地址
    private class zh_CN {
        /**
         * Fallback set for every locale key other than "zh_TW" and "develop".
         */
        public static final String BASE_URL = "https://cn-api.example/";
        public static final String WEB_MCH_URL = "https://cn-merchant.example/#/signin";
        public static final String WEB_SOCKET_PRINT_IP = "ws://203.0.113.10:9510";
        public static final String WEB_SOCKET_WAIT_IP = "ws://203.0.113.10:9512";
    }

    //繁体地址
    private class zh_TW {
        /**
         * Chosen when the locale key is exactly "zh_TW".
         */
        public static final String BASE_URL = "https://tw-api.example/";
        public static final String WEB_MCH_URL = "https://tw-merchant.example/#/signin";
        public static final String WEB_SOCKET_PRINT_IP = "ws://203.0.113.30:9510";
        public static final String WEB_SOCKET_WAIT_IP = "ws://203.0.113.30:9512";
    }
}
