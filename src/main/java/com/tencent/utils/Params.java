/*
 * Holds two integer code constants used to tell request types apart.
 */
package com.tencent.utils;

public class Params {
    public static final int CODE_TYPE_FACE = 0x1101;
    public static final int CODE_TYPE_AUTH = 0x1102;

}
