/*
 * Covers the app from launch to the welcome screen, with a fresh Kiosk per test that tearDown
 * stops. Tests either start at the login screen through openLogin or log in directly with
 * kiosk.login. They then check screens, toasts, CacheUtils values and what the backend recorded.
 * The helper last picks the final toast with text, and it returns null when there is none, so a
 * message that was expected but never shown fails the assertEquals.
 */
package com.welletra.selfservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.UserCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start-up, login, the device number, the password reset, the cache sync, the activation prompt,
 * and keeping the kiosk in front.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private Kiosk kiosk;

    @Before
    public void setUp() throws Exception {
        kiosk = new Kiosk();
    }

    @After
    public void tearDown() {
        kiosk.stop();
    }

    private void openLogin() throws Exception {
        kiosk.launch();
        assertTrue(kiosk.await(() -> kiosk.isTop("LoginActivity"), 10000));
        // The condition is never true, so this lets 1.5 s more pass before the fields are typed
        // into.
        kiosk.await(() -> false, 1500);
    }

    @Test
    public void loginChecksTheAccountAndReturnsToTheWelcomeScreen() throws Exception {
        openLogin();
        kiosk.type("et_pwd", "");
        kiosk.tap("btn_login");
        assertEquals("账号或密码不能为空", last(kiosk));

        kiosk.type("et_username", "kiosk01");
        kiosk.type("et_pwd", "wrong-password");
        kiosk.tap("btn_login");
        // A wrong password gives a toast after the backend answers, and the login screen stays on
        // top.
        assertTrue(kiosk.await(() -> kiosk.newToasts().contains("用户名或密码错误"), 10000));
        assertTrue(kiosk.isTop("LoginActivity"));

        kiosk.type("et_pwd", "123456");
        kiosk.tap("btn_login");
        assertTrue(kiosk.await(() -> kiosk.isTop("WelcomeActivity"), 10000));
        // These values come from the backend's account for kiosk01 and are cached by the login.
        assertEquals("30001", CacheUtils.getStringData("uid", ""));
        assertEquals("2", UserCenter.getRoleId());
        assertEquals("1", UserCenter.getUserType());
    }

    @Test
    public void registerShowsTheDeviceNumberAndItsQrCode() throws Exception {
        openLogin();
        kiosk.tap("tv_register");
        String deviceNo = kiosk.text("tv_device_no");
        assertTrue(deviceNo.matches("\\d{12}"));
        assertNotNull(((ImageView) kiosk.find("iv_device_no")).getDrawable());
        kiosk.tap("btn_refresh");
        // The refresh has to produce a different 12-digit number.
        assertFalse(deviceNo.equals(kiosk.text("tv_device_no")));

        // Logging in after the refresh still signs its requests: the shop info brings the activation prompt.
        kiosk.tap("btn_back");
        kiosk.type("et_username", "kiosk01");
        kiosk.type("et_pwd", "123456");
        kiosk.tap("btn_login");
        assertTrue(kiosk.await(() -> "用户未激活，请选择操作".equals(kiosk.text("tv_dialog_msg")), 10000));
    }

    @Test
    public void passwordIsResetWithTheTextedCode() throws Exception {
        openLogin();
        kiosk.tap("tv_reset_pwd");
        kiosk.type("et_device_no2", "kiosk01");
        kiosk.tap("btn_verify_code");
        assertEquals("请输入手机号", last(kiosk));
        kiosk.type("et_phone", "13800138000");
        kiosk.tap("btn_verify_code");
        assertTrue(kiosk.await(() -> !kiosk.backend.shop.smsSent.isEmpty(), 10000));
        // The code is the part of the first SMS after its first ": "; only the second piece of the
        // split is used.
        String code = kiosk.backend.shop.smsSent.get(0).split(": ")[1];

        // Picks a code that is surely wrong: 111111 when the real one is 000000, otherwise 000000.
        kiosk.type("et_verify_code", "000000".equals(code) ? "111111" : "000000");
        kiosk.tap("btn_next");
        assertTrue(kiosk.await(() -> kiosk.newToasts().contains("验证码错误"), 10000));
        kiosk.type("et_verify_code", code);
        kiosk.tap("btn_next");
        assertTrue(kiosk.await(() -> kiosk.find("et_password") != null, 10000));

        kiosk.type("et_password", "abc");
        kiosk.type("et_confirm_password", "abc");
        // A password shorter than 6 characters is refused before the two fields are compared, so
        // the mismatch is checked only with a 6-character password.
        kiosk.tap("btn_next");
        assertEquals("密码不能少于6位", last(kiosk));
        kiosk.type("et_password", "654321");
        kiosk.type("et_confirm_password", "654320");
        kiosk.tap("btn_next");
        assertEquals("两次输入的密码不一致", last(kiosk));
        kiosk.type("et_confirm_password", "654321");
        kiosk.tap("btn_next");
        // The login form coming back marks the reset as done, and the new password must then work.
        assertTrue(kiosk.await(() -> kiosk.find("ll_login") != null, 10000));

        kiosk.type("et_username", "kiosk01");
        kiosk.type("et_pwd", "654321");
        kiosk.tap("btn_login");
        assertTrue(kiosk.await(() -> kiosk.isTop("WelcomeActivity"), 10000));
    }

    @Test
    public void startUpSyncsTheShopIntoTheCacheAndShowsItsAds() throws Exception {
        kiosk.login();
        // The other cache keys are checked only once the food data has arrived.
        assertTrue(kiosk.await(() -> !CacheUtils.getStringData("2001foodData", "").isEmpty(), 10000));
        assertEquals("1", CacheUtils.getStringData("is_ssm_eat_in", ""));
        assertTrue(CacheUtils.getStringData("payment_type", "").contains("微信支付"));
        assertTrue(CacheUtils.getStringData("member_level", "").contains("金卡会员"));
        assertTrue(CacheUtils.getStringData("shop_emark_list", "").contains("辣度"));

        ViewPager banner = (ViewPager) kiosk.find("banner_viewPager");
        assertEquals(3, banner.getAdapter().getCount());
        // From item 0, 3.1 s of device time must be enough for the banner to turn once, to item 1.
        kiosk.advance(3100);
        assertEquals(1, banner.getCurrentItem());
    }

    @Test
    public void activationPromptStaysInForceWhenTheKeyIsRefused() throws Exception {
        kiosk.launch();
        kiosk.await(() -> kiosk.isTop("LoginActivity"), 10000);
        kiosk.await(() -> false, 1500);
        kiosk.type("et_username", "kiosk01");
        kiosk.type("et_pwd", "123456");
        kiosk.tap("btn_login");
        assertTrue(kiosk.await(() -> "用户未激活，请选择操作".equals(kiosk.text("tv_dialog_msg")), 10000));
        kiosk.tap("立即激活");
        // Checks run in this order: "ABCDE-12345" has 11 characters and fails on length. The next
        // key has 29 characters, but its groups are 6-4-5-5-5, so it fails on format. The last
        // key, five groups of 5, passes both checks, but the backend refuses it and the cache
        // keeps "0".
        kiosk.type("et_product_key", "ABCDE-12345");
        kiosk.tap("btn_save");
        assertEquals("产品密钥长度不正确", last(kiosk));
        kiosk.type("et_product_key", "ABCDEF-1234-ABCDE-12345-ABCDE");
        kiosk.tap("btn_save");
        assertEquals("产品密钥格式不正确", last(kiosk));
        kiosk.type("et_product_key", "abcde-12345-abcde-12345-abcde");
        kiosk.tap("btn_save");
        assertTrue(kiosk.await(() -> kiosk.text("tv_product_desc").startsWith("激活失败"), 10000));
        assertEquals("0", CacheUtils.getStringData("user_is_activated", ""));
    }

    @Test
    public void withoutNetworkTheWelcomeScreenRetriesThenShowsTheBrokenNetworkPanel() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        kiosk.launch();
        assertTrue(kiosk.newToasts().contains("当前无网络"));
        assertEquals(View.GONE, kiosk.top().findViewById(R.id.rl_no_login).getVisibility());
        // After 60 s of device time, the welcome screen is expected to have given up retrying.
        kiosk.advance(60_000);
        assertEquals("网络已断开，请检查网络设置", kiosk.text("tv_description"));
    }

    @Test
    public void homeClosesEveryScreenAndBackKeepsTheWelcomeScreen() throws Exception {
        kiosk.login();
        kiosk.back();
        assertTrue(kiosk.isTop("WelcomeActivity"));
        // Back on the welcome screen neither leaves it nor starts finishing it.
        assertFalse(kiosk.top().isFinishing());
        kiosk.touch();
        assertTrue(kiosk.isTop("ChooseTypeActivity"));
        kiosk.home();
        // Home must leave no activity on top.
        assertTrue(kiosk.top() == null);
    }

    /** The last toast with a text. */
    private static String last(Kiosk kiosk) {
        java.util.List<String> toasts = kiosk.newToasts();
        // Removes the empty toasts from the list that newToasts returned, so they are never
        // chosen.
        toasts.removeIf(String::isEmpty);
        return toasts.isEmpty() ? null : toasts.get(toasts.size() - 1);
    }
}
