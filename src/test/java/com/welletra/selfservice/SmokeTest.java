package com.welletra.selfservice;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.welletra.selfservice.module.WelcomeActivity;
import com.welletra.selfservice.databinding.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void starts() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull(a);
    }
    @Test public void inflate() {
        LayoutInflater inf = LayoutInflater.from(new androidx.appcompat.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        DialogLoadingBinding.inflate(inf);
        ActivityPrintFoodTradeScanBinding.inflate(inf);
        ActivityDatePrintBinding.inflate(inf);
        ActivityMainBinding.inflate(inf);
    }
}
