/*
 * Holds fixed sample payloads as string constants: a plain-text receipt, two print JSON documents
 * and one menu-item JSON object. Nothing here computes anything; the strings are built once when
 * the class loads. printContent depends on content, which is declared first, so it is already set
 * when printContent is initialised.
 */
package com.welletra.selfservice.module;

public class TestUtils {

    /**
     * Plain-text receipt set out in fixed-width columns with padding spaces: a header, an item
     * line, a subtotal, a payment section and a closing line, joined by newline characters. It is
     * private and used only as the "main" value inside printContent, where it is inserted
     * verbatim, newlines included.
     */
    private static String content = "          欢迎光临示例小吃店\n" +
            "--------------------------------------------\n" +
            "MID 160002                  2018/04/23 11:43\n" +
            "数量    餐品                            金额\n" +
            "1      飘香拌面                        0.01\n" +
            "小计                                    0.01\n" +
            "微信支付                                0.01\n" +
            "\n" +
            "手机支付（微信）交易明细                    \n" +
            "--------------------------------------------\n" +
            "账户支付                                0.01\n" +
            "支付交易号：    4200000059201804234298168205\n" +
            "商户交易号：                  15244550305231\n" +
            "--------------------------------------------\n" +
            "欢迎您再次光临！";

    /**
     * JSON response with status "200" and statusMsg "successful", a machineData object and a
     * one-element cookPrintData array. Every font size and number is a string rather than a JSON
     * number, for example machineNumFontSize "8", so code reading them must convert them; the
     * "num" value keeps its two leading spaces.
     */
    public static String printContent = "{\n" +
            "    \"status\": \"200\",\n" +
            "    \"statusMsg\":\"successful\",\n" +
            "    \"machineData\":{\n" +
            "        \"machineTitleFontSize\":\"4\",\n" +
            "        \"machineNumFontSize\":\"8\",\n" +
            "        \"machineMainFontSize\":\"0\",\n" +
            "        \"title\":\"编号：\",\n" +
            "        \"num\":\"  010\",\n" +
            "        \"main\":\"" + content + "\"\n" +
            "        },\n" +
            "    \"cookPrintData\":[{\n" +
            "        \"printMachineNum\":\"1\",\n" +
            "        \"num\":\"010\",\n" +
            "        \"printDes\":\"1 X 面\"\n" +
            "    }] \n" +
            "  }";

    /**
     * Has the same status fields as printContent, but the print data is a two-element data array.
     * The entries differ only in QRCode, main, printNumtMsg and title ("011" and "012"). Both use
     * font size "9" everywhere except machineNumFontSize, which is "20".
     */
    public static String tradeData = "{\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"QRCode\": \"1234567890\",\n" +
            "            \"machineMainFontSize\": \"9\",\n" +
            "            \"machineNumFontSize\": \"20\",\n" +
            "            \"machinePrintNumFontSize\": \"9\",\n" +
            "            \"machineTitleFontSize\": \"9\",\n" +
            "            \"main\": \"我是第一次打印的内容\",\n" +
            "            \"num\": \"xxxx\",\n" +
            "            \"printNumtMsg\": \"第一次打印\",\n" +
            "            \"title\": \"011\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"QRCode\": \"0987654321\",\n" +
            "            \"machineMainFontSize\": \"9\",\n" +
            "            \"machineNumFontSize\": \"20\",\n" +
            "            \"machinePrintNumFontSize\": \"9\",\n" +
            "            \"machineTitleFontSize\": \"9\",\n" +
            "            \"main\": \"我是第二次打印的内容\",\n" +
            "            \"num\": \"xxxx\",\n" +
            "            \"printNumtMsg\": \"第二次打印\",\n" +
            "            \"title\": \"012\"\n" +
            "        }\n" +
            "    ],\n" +
            "    \"status\": \"200\",\n" +
            "    \"statusMsg\": \"successful\"\n" +
            "}";

    /**
     * A single menu-item object with no status wrapper. detailData.remarkData holds six remark
     * options in two groups. RemarkIds 30 to 32 have parent_id 29, is_multi_choose "0" and
     * mustSelectFlag "1". RemarkIds 33 to 35 have parent_id 30, is_multi_choose "1" and
     * mustSelectFlag "2", so remarkId 30 is also the parent of the second group. specData is
     * empty, initSpecId is "0", and prices are decimal strings such as payPrice "0.03".
     */
    public static String testData = "{\n" +
            "                    \"bagcost\": \"0.01\",\n" +
            "                    \"detailData\": {\n" +
            "                        \"remarkData\": [\n" +
            "                            {\n" +
            "                                \"is_multi_choose\": \"0\",\n" +
            "                                \"mustSelectFlag\": \"1\",\n" +
            "                                \"parent_id\": \"29\",\n" +
            "                                \"remarkId\": \"30\",\n" +
            "                                \"remarkName\": \"生熟地炖龙骨汤\"\n" +
            "                            },\n" +
            "                            {\n" +
            "                                \"is_multi_choose\": \"0\",\n" +
            "                                \"mustSelectFlag\": \"1\",\n" +
            "                                \"parent_id\": \"29\",\n" +
            "                                \"remarkId\": \"31\",\n" +
            "                                \"remarkName\": \"虫草花炖猪肉汤\"\n" +
            "                            },\n" +
            "                            {\n" +
            "                                \"is_multi_choose\": \"0\",\n" +
            "                                \"mustSelectFlag\": \"1\",\n" +
            "                                \"parent_id\": \"29\",\n" +
            "                                \"remarkId\": \"32\",\n" +
            "                                \"remarkName\": \"茶树菇炖龙骨汤\"\n" +
            "                            },\n" +
            "                            {\n" +
            "                                \"is_multi_choose\": \"1\",\n" +
            "                                \"mustSelectFlag\": \"2\",\n" +
            "                                \"parent_id\": \"30\",\n" +
            "                                \"remarkId\": \"33\",\n" +
            "                                \"remarkName\": \"备注1\"\n" +
            "                            },\n" +
            "                            {\n" +
            "                                \"is_multi_choose\": \"1\",\n" +
            "                                \"mustSelectFlag\": \"2\",\n" +
            "                                \"parent_id\": \"30\",\n" +
            "                                \"remarkId\": \"34\",\n" +
            "                                \"remarkName\": \"备注2\"\n" +
            "                            },\n" +
            "                            {\n" +
            "                                \"is_multi_choose\": \"1\",\n" +
            "                                \"mustSelectFlag\": \"2\",\n" +
            "                                \"parent_id\": \"30\",\n" +
            "                                \"remarkId\": \"35\",\n" +
            "                                \"remarkName\": \"备注3\"\n" +
            "                            }\n" +
            "                        ],\n" +
            "                        \"specData\": []\n" +
            "                    },\n" +
            "                    \"detailPic\": \"\",\n" +
            "                    \"discountPrice\": \"0.02\",\n" +
            "                    \"goodsStatus\": \"1\",\n" +
            "                    \"initSpecId\": \"0\",\n" +
            "                    \"menuId\": \"2018\",\n" +
            "                    \"menuName\": \"清香蒸饺\",\n" +
            "                    \"menuPic\": \"http://images.example//upload/goods/20160527161247409.png\",\n" +
            "                    \"num\": \"0\",\n" +
            "                    \"originPrice\": \"0.02\",\n" +
            "                    \"payPrice\": \"0.03\",\n" +
            "                    \"popUpFlag\": \"1\",\n" +
            "                    \"sellcount\": \"95\"\n" +
            "                }";
}
