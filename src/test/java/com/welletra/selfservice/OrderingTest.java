/*
 * Drives the customer's side of the kiosk: choosing a service tile, filling the cart, the
 * table-code and phone steps, the member code and the payment ways, with a Kiosk built and logged
 * in before each test and stopped after it. Results are checked on screen, through the toasts,
 * through CacheUtils, and in the backend's shop through lastOrder and a goods-list call. Switches
 * such as IS_TABLE_SCAN are set straight in the cache before the first touch, so the screens that
 * follow read them. Steps that wait on the backend or a timer are polled with kiosk.await, and
 * await on a lambda that is always false serves as a plain pause.
 */
package com.welletra.selfservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.wxpayface.WxPayFace;
import com.welletra.selfservice.common.utils.CacheKey;
import com.welletra.selfservice.common.utils.CacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The customer's jobs: the service type, the menu and cart, the table and phone steps, the member
 * discount and each way to pay.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
    /**
     * The payment code the scan page accepts; "1234" and "5555" are shown being refused.
     */
    private static final String WECHAT_CODE = "134567890123456789";
    private Kiosk kiosk;

    @Before
    public void setUp() throws Exception {
        kiosk = new Kiosk();
        kiosk.login();
    }

    @After
    public void tearDown() {
        kiosk.stop();
    }

    /**
     * Requires the welcome screen on top: the first touch must lead to ChooseTypeActivity, and the
     * method returns only once the menu shows 炸酱面 or fails after 10 seconds.
     */
    private void chooseType(String tile) {
        kiosk.touch();
        assertTrue(kiosk.isTop("ChooseTypeActivity"));
        kiosk.tap(tile);
        assertTrue(kiosk.await(() -> kiosk.find("炸酱面") != null, 10000));
    }

    /** Noodles with a spec and a remark (22.00) and a plain bowl (15.00), then OK. */
    private void orderTwoDishes() {
        // The spec and remark taps only mean something while this dish's dialog is open, so the
        // order of taps matters.
        kiosk.tap("牛肉面");
        kiosk.tap("大碗");
        kiosk.tap("微辣");
        kiosk.tap("btn_ok");
        kiosk.tap("炸酱面");
    }

    /**
     * Expects the eat-in total of 22.00 + 15.00 = 37.00 from orderTwoDishes; a take-away order
     * would fail here.
     */
    private void pay() throws Exception {
        assertTrue(kiosk.await(() -> "合计：¥37.00".equals(kiosk.text("tv_total_amount")), 10000));
        kiosk.tap("ll_scan");
        assertTrue(kiosk.await(() -> kiosk.isTop("ScanPayActivity"), 10000));
        kiosk.scan(WECHAT_CODE);
    }

    @Test
    public void tilesFollowTheShopFlagsAndLeadToTheirScreens() throws Exception {
        CacheUtils.cacheStringData(CacheKey.IS_EATOUT, "0");
        kiosk.touch();
        // With IS_EATOUT "0" the take-away tile is hidden, not merely disabled.
        assertEquals(View.GONE, kiosk.top().findViewById(R.id.rl_go_to).getVisibility());
        kiosk.tap("rl_wait");
        assertTrue(kiosk.isTop("LineUpActivity"));
        kiosk.back();
        kiosk.tap("rl_direct_payment");
        assertTrue(kiosk.isTop("DirectPayActivity"));
        // Cancel leaves direct pay so the manager tile on the welcome screen can be tapped.
        kiosk.tap("btn_cancel");
        kiosk.tap("v_manager");
        assertTrue(kiosk.isTop("InputPwdActivity"));
    }

    @Test
    public void orderWithSpecAndRemarkIsPaidByPaymentCode() throws Exception {
        chooseType("rl_eat");
        orderTwoDishes();
        // The spec and remark are joined in brackets after the dish name.
        assertEquals("牛肉面[大碗微辣]", kiosk.text("tv_item_my_choose_food_name"));
        assertEquals("合计：¥37.00", kiosk.text("tv_total_amount"));
        kiosk.tap("btn_ok");
        assertTrue(kiosk.await(() -> kiosk.isTop("CreateOrderActivity"), 10000));
        pay();
        assertTrue(kiosk.await(() -> kiosk.isTop("PayResultActivity"), 10000));
        assertEquals("支付成功：37.00元", kiosk.text("tv_payprice"));
        // "804" is the status the shop records for this order once it is paid.
        assertEquals("804", kiosk.backend.shop.lastOrder().payStatus());

        // The countdown runs on a timer thread, in real time.
        assertTrue(kiosk.await(() -> kiosk.isTop("WelcomeActivity"), 15000));
    }

    @Test
    public void cartMergesSameDishesAddsBagCostForTakeAwayAndRefusesWhatCannotBeSold() throws Exception {
        // Take-away is chosen, which is what adds the bag cost when the order is made.
        chooseType("rl_go_to");
        kiosk.tap("凉面");
        // A sold-out dish is refused with a toast and never reaches the cart, so OK right after is
        // refused for an empty cart.
        assertTrue(kiosk.newToasts().contains("该商品已售罄，请选择其他商品"));
        kiosk.tap("btn_ok");
        assertTrue(kiosk.newToasts().contains("请先选择商品"));

        kiosk.tap("饮品");
        // Only the page on show is resumed.
        assertTrue(page(1).isResumed());
        assertFalse(page(0).isResumed());
        kiosk.tap("豆浆");
        kiosk.tap("豆浆");
        // Two taps on the same drink give one line with quantity 2, not two lines.
        assertEquals("2", kiosk.text("tv_total_number"));
        assertEquals("合计：¥9.00", kiosk.text("tv_total_amount"));
        kiosk.tap("iv_add");
        // 2 is this drink's cap, so iv_add is refused and the quantity stays 2.
        assertTrue(kiosk.newToasts().contains("已达到最大可购数量"));
        assertEquals("2", kiosk.text("tv_num"));

        // The saving counts each item: two large bowls (24.00 at 22.00) and a small one (20.00 at 18.00).
        // The dish dialog opens without the shop's remark list cached.
        CacheUtils.cacheStringData("shop_emark_list", "");
        kiosk.tap("面食");
        for (String spec : new String[]{"大碗", "大碗", "小碗"}) {
            kiosk.tap("牛肉面");
            kiosk.tap(spec);
            kiosk.tap("btn_ok");
        }
        // The large bowls save 2 × (24.00 − 22.00) = 4.00 and the small one 20.00 − 18.00 = 2.00,
        // so 4.00 + 2.00 = 6.00.
        assertEquals("优惠：¥6.00", kiosk.text("tv_save_amount"));
    }

    @Test
    public void refusedPaymentCodeRescansAndCancelReturnsTheStock() throws Exception {
        chooseType("rl_eat");
        orderTwoDishes();
        kiosk.tap("btn_ok");
        assertTrue(kiosk.await(() -> "合计：¥37.00".equals(kiosk.text("tv_total_amount")), 10000));
        kiosk.tap("ll_scan");
        assertTrue(kiosk.await(() -> kiosk.isTop("ScanPayActivity"), 10000));
        // The open order holds one of goods g102, so its stock reads 39 until the order is
        // cancelled.
        assertEquals("39", stock("g102"));

        // A refused code keeps ScanPayActivity on top for another scan rather than leaving it.
        kiosk.scan("1234");
        assertTrue(kiosk.await(() -> kiosk.newToasts().contains("付款码无效，请重新扫码"), 10000));
        assertTrue(kiosk.isTop("ScanPayActivity"));
        kiosk.tap("btn_cancel_order");
        // Cancelling brings g102 back from 39 to 40 and returns to the welcome screen.
        assertTrue(kiosk.await(() -> "40".equals(stock("g102")), 10000));
        assertTrue(kiosk.isTop("WelcomeActivity"));
    }

    @Test
    public void tableCodeIsCheckedBeforeTheOrder() throws Exception {
        CacheUtils.cacheStringData(CacheKey.IS_TABLE_SCAN, "1");
        chooseType("rl_eat");
        kiosk.tap("炸酱面");
        kiosk.tap("btn_ok");
        assertTrue(kiosk.isTop("ScanTableActivity"));
        // T99 is refused with a toast; T02 is accepted and is the table stored on the order.
        kiosk.scan("T99");
        assertTrue(kiosk.await(() -> kiosk.newToasts().contains("无效的桌号二维码"), 10000));
        kiosk.scan("T02");
        assertTrue(kiosk.await(() -> kiosk.isTop("CreateOrderActivity"), 10000));
        kiosk.tap("ll_scan");
        assertTrue(kiosk.await(() -> kiosk.isTop("ScanPayActivity"), 10000));
        assertEquals("T02", kiosk.backend.shop.lastOrder().table);
    }

    @Test
    public void faceScannerReadsTheTableCodeAgainAfterARefusedOne() throws Exception {
        // With face pay installed, the table code comes from the face-pay device rather than
        // kiosk.scan: T99 is presented and refused first, then T02 is read again and accepted.
        kiosk.installFacePay();
        CacheUtils.cacheStringData(CacheKey.IS_TABLE_SCAN, "1");
        chooseType("rl_eat");
        kiosk.tap("炸酱面");
        kiosk.tap("btn_ok");
        assertTrue(kiosk.await(() -> kiosk.present("T99"), 10000));
        assertTrue(kiosk.await(() -> kiosk.newToasts().contains("无效的桌号二维码"), 10000));
        assertTrue(kiosk.await(() -> kiosk.present("T02"), 10000));
        assertTrue(kiosk.await(() -> kiosk.isTop("CreateOrderActivity"), 10000));
    }

    @Test
    public void phoneNumberMustBeAMobileNumber() throws Exception {
        CacheUtils.cacheStringData(CacheKey.IS_PHONE_NUMBER_INPUT, "1");
        chooseType("rl_eat");
        kiosk.tap("炸酱面");
        kiosk.tap("btn_ok");
        assertTrue(kiosk.isTop("InputPhoneNumberActivity"));
        // Thirteen digits are tapped but the field keeps the first 11, 12800138000, which is then
        // refused as a mobile number.
        for (char digit : "1280013800099".toCharArray()) {
            kiosk.tap(String.valueOf(digit));
        }
        assertEquals("12800138000", kiosk.text("tv_input"));
        kiosk.tap("确定");
        assertTrue(kiosk.newToasts().contains("请输入正确的手机号"));
        // btn_d is tapped once for each of the 11 digits held, so the good number goes into an
        // empty field.
        for (int i = 0; i < 11; i++) {
            kiosk.tap("btn_d");
        }
        for (char digit : "13800138000".toCharArray()) {
            kiosk.tap(String.valueOf(digit));
        }
        kiosk.tap("确定");
        assertTrue(kiosk.await(() -> kiosk.isTop("CreateOrderActivity"), 10000));
        kiosk.tap("ll_scan");
        assertTrue(kiosk.await(() -> kiosk.isTop("ScanPayActivity"), 10000));
        assertEquals("13800138000", kiosk.backend.shop.lastOrder().phone);
    }

    @Test
    public void memberCodeGivesTheLevelDiscount() throws Exception {
        chooseType("rl_go_to");
        orderTwoDishes();
        kiosk.tap("btn_ok");
        // Take-away total: 22.00 + 15.00 + 2.00 bag cost = 39.00.
        assertTrue(kiosk.await(() -> "合计：¥39.00".equals(kiosk.text("tv_total_amount")), 10000));
        kiosk.tap("ll_member");
        // "12" finds no member; the next code finds one whose level 9 the shop lacks, and after
        // the dialog is closed the total stays 39.00.
        kiosk.scan("12");
        assertTrue(kiosk.await(() -> kiosk.newToasts().contains("未找到会员"), 10000));
        kiosk.tap("ll_member");
        kiosk.scan("13700137000");
        assertTrue(kiosk.await(() -> "未找到会员等级：9".equals(kiosk.text("tv_dialog_msg")), 10000));
        kiosk.tap("btn_right");
        // Always false, so this is a one-second pause for any late change to the total.
        kiosk.await(() -> false, 1000);
        assertEquals("合计：¥39.00", kiosk.text("tv_total_amount"));
        kiosk.tap("ll_member");
        kiosk.scan("310000000000000001");
        assertTrue(kiosk.await(() -> "金卡会员".equals(kiosk.text("tv_member")), 10000));
        // 39.00 before discounts at 20% off, and the bag cost.
        assertTrue(kiosk.await(() -> "合计：¥33.20".equals(kiosk.text("tv_total_amount")), 10000));
        kiosk.tap("ll_scan");
        assertTrue(kiosk.await(() -> kiosk.isTop("ScanPayActivity"), 10000));
        assertEquals(33.20, kiosk.backend.shop.lastOrder().payAmount, 0.001);
    }

    @Test
    public void facePayPaysThroughTheFacePayDevice() throws Exception {
        kiosk.installFacePay();
        chooseType("rl_eat");
        kiosk.tap("炸酱面");
        kiosk.tap("btn_ok");
        assertTrue(kiosk.await(() -> kiosk.isTop("CreateOrderActivity"), 10000));
        // A 1.5 second pause before the network is switched off.
        kiosk.await(() -> false, 1500);
        // An order that can't be created, and a cancel at the device, leave face pay open to a new tap.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, tapping face pay shows the no-network toast; the saved network
        // info is put back afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        kiosk.tap("ll_pay_face");
        assertTrue(kiosk.newToasts().contains("当前无网络"));
        shadowOf(network).setActiveNetworkInfo(online);
        kiosk.tap("ll_pay_face");
        // Polls until cancel at the face-pay device succeeds; the cancelled order then returns
        // g102's stock to 40.
        assertTrue(kiosk.await(() -> WxPayFace.getInstance().cancel(), 10000));
        assertTrue(kiosk.await(() -> "40".equals(stock("g102")), 10000));
        kiosk.tap("ll_pay_face");
        // The third tap pays once the device presents a-face; the single dish costs 15.00.
        assertTrue(kiosk.await(() -> kiosk.present("a-face"), 10000));
        assertTrue(kiosk.await(() -> kiosk.isTop("PayResultActivity"), 10000));
        assertEquals("支付成功：15.00元", kiosk.text("tv_payprice"));
    }

    @Test
    public void eatInOrderCanBePaidAfterEating() throws Exception {
        chooseType("rl_eat");
        kiosk.tap("炸酱面");
        kiosk.tap("btn_ok");
        // The pay-after-eating button may show only after the order screen is up, so both are
        // awaited together.
        assertTrue(kiosk.await(() -> kiosk.isTop("CreateOrderActivity") && kiosk.find("ll_postpaid") != null, 10000));
        kiosk.tap("ll_postpaid");
        assertTrue(kiosk.await(() -> kiosk.isTop("PayResultActivity"), 10000));
        assertEquals("申请成功，¥15.00元，请用餐后付款", kiosk.text("tv_payprice"));
        // A pay-after-eating order is stored with state "postpaid" rather than paid.
        assertEquals("postpaid", kiosk.backend.shop.lastOrder().state);
    }

    @Test
    public void directPayTakesATypedAmount() throws Exception {
        kiosk.touch();
        kiosk.tap("rl_direct_payment");
        kiosk.tap("ll_scan");
        // Paying with no amount typed is refused before the scan page opens.
        assertTrue(kiosk.newToasts().contains("请输入正确的金额"));
        kiosk.tap("1");
        kiosk.tap("2");
        kiosk.tap(".");
        kiosk.tap("5");
        kiosk.tap("ll_scan");
        assertTrue(kiosk.isTop("ScanPayActivity"));
        kiosk.scan("5555");
        assertTrue(kiosk.await(() -> kiosk.newToasts().contains("付款码无效，请重新扫码"), 10000));
        kiosk.scan(WECHAT_CODE);
        assertTrue(kiosk.await(() -> kiosk.isTop("PayResultActivity"), 10000));
        // The typed 1, 2, ".", 5 become the amount 12.5 stored on the order.
        assertEquals(12.5, kiosk.backend.shop.lastOrder().payAmount, 0.001);
    }

    /**
     * Finds a menu page by the tag FragmentPagerAdapter gives its fragments,
     * "android:switcher:<pager id>:<position>"; it is null if that page has not been made yet.
     */
    private Fragment page(int position) {
        return ((FragmentActivity) kiosk.top()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_choose_food + ":" + position);
    }

    /**
     * Returns the stock of the first goods whose uniqid matches, across every category; throws
     * IndexOutOfBoundsException if none does.
     */
    private String stock(String goods) {
        List<String> found = new java.util.ArrayList<>();
        // The backend's reply is turned into JSON and parsed back with Gson, so its categories and
        // goods can be walked as a JsonObject.
        com.google.gson.JsonObject data = new com.google.gson.Gson().fromJson(
                new com.google.gson.Gson().toJson(kiosk.backend.shop.call("goods/getGoodsList",
                        java.util.Collections.singletonMap("start_time", "0"), null)), com.google.gson.JsonObject.class);
        for (com.google.gson.JsonElement c : data.getAsJsonArray("data")) {
            for (com.google.gson.JsonElement g : c.getAsJsonObject().getAsJsonArray("goods")) {
                if (goods.equals(g.getAsJsonObject().get("uniqid").getAsString())) {
                    found.add(g.getAsJsonObject().get("stock").getAsString());
                }
            }
        }
        return found.get(0);
    }
}
