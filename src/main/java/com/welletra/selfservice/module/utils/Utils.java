/*
 * Maps a bit-flag type code to a small result code, with the mapping chosen by the arm value. Only
 * bits 3, 5 and 6 of the input are read.
 */
package com.welletra.selfservice.module.utils;

public class Utils {

    /**
     * 根据位标志转换类型码
     *
     * @param cross_port_type 原类型码
     * @return 转换后的类型码
     */
    public static int changeCode(int cross_port_type, int arm) {
        // arm 2 numbers every combination of bits 3, 5 and 6: none set gives 0, one set gives 1 to
        // 3, two set give 6 to 8, and all three give 9.
        if (arm == 2) {
            int home = 1 & (cross_port_type >> 3);
            int menu = 1 & (cross_port_type >> 5);
            int back = 1 & (cross_port_type >> 6);
            // Example: 0x68 has bits 3, 5 and 6 set, so the sum is 3 and the result is 9. For
            // 0x60, menu and back are 1 and home is 0, so the sum is 2, neither equality below
            // holds, and the result is 8.
            switch (home + menu + back) {
                case 0:// 三位都为0时改为0
                    cross_port_type = 0;
                    break;
                case 1:
                    if (menu == 1) {
                        cross_port_type = 1;
                    } else if (back == 1) {
                        cross_port_type = 2;
                    } else {
                        cross_port_type = 3;
                    }
                    break;
                case 2:
                    // With exactly two bits set, home == menu can only mean both are 1, and home
                    // == back means home and back with menu 0.
                    if (home == menu) {
                        cross_port_type = 6;
                    } else if (home == back) {
                        cross_port_type = 7;
                    } else {
                        cross_port_type = 8;
                    }
                    break;
                case 3:
                    cross_port_type = 9;
                    break;
            }
        } else if (arm == 3) {
            // arm 3 looks only at bit 6: set gives 4, otherwise 0, e.g. 64 gives 4 and 32 gives 0.
            if (((1 & (cross_port_type >> 6)) == 1)) {
                cross_port_type = 4;
            } else {
                cross_port_type = 0;
            }
        } else if (arm == 4) {
            // arm 4 needs bits 5 and 6 both set, e.g. 96 gives 5 while 64 alone gives 0.
            if (((1 & (cross_port_type >> 5)) & (1 & (cross_port_type >> 6))) == 1) {
                cross_port_type = 5;
            } else {
                cross_port_type = 0;
            }
        }
        // Any arm value other than 2, 3 or 4 returns the input code unchanged.
        return cross_port_type;
    }
}
