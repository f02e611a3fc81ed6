package com.welletra.selfservice;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void login() throws Exception {
        Kiosk k = new Kiosk(tmp.getRoot());
        k.launch();
        System.out.println(k.describe());
        System.out.println("toasts " + k.newToasts());
        assertTrue(k.await(() -> k.top().getClass().getSimpleName().equals("LoginActivity"), 10000));
        k.await(() -> false, 3000);
        System.out.println(k.describe());
        k.type("et_username", "kiosk01");
        k.type("et_pwd", "123456");
        assertTrue(k.tap("btn_login"));
        k.await(() -> k.top().getClass().getSimpleName().equals("WelcomeActivity"), 10000);
        k.await(() -> false, 3000);
        System.out.println(k.describe());
        System.out.println("toasts " + k.newToasts());
        k.stop();
    }
}
