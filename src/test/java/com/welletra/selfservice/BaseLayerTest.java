/*
 * Checks that start-up waits on the storage permission request and goes on to login only once the
 * permission is granted. It also checks that DeviceIdUtils returns the same id on each call and
 * that CacheUtils reads that id back from the shared settings.
 */
package com.welletra.selfservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.welletra.selfservice.common.utils.CacheUtils;
import com.welletra.selfservice.common.utils.DeviceIdUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The base layer the screens rest on: the permission request of BaseActivity, and the settings
 * file that CacheUtils and DeviceIdUtils share.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {
    /**
     * A fresh Kiosk per test; its constructor grants the storage permissions, so a test that needs
     * them missing must deny them before launch.
     */
    private Kiosk kiosk;

    @Before
    public void setUp() throws Exception {
        kiosk = new Kiosk();
    }

    @After
    public void tearDown() {
        kiosk.stop();
    }

    @Test
    public void startUpWaitsForTheStoragePermissionThenGoesOn() throws Exception {
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Revokes what the Kiosk constructor granted, so the first screen has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        kiosk.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(kiosk.top()).getLastRequestedPermission();
        assertEquals(2011, request.requestCode);
        assertArrayEquals(storage, request.requestedPermissions);
        // The condition never holds, so this waits the full 1.5 s, showing that start-up stays put
        // while the request is open.
        kiosk.await(() -> false, 1500);
        assertTrue(kiosk.isTop("WelcomeActivity"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // The shadow grants permissions without calling back, so the result is delivered by hand
        // with the same request code.
        kiosk.top().onRequestPermissionsResult(2011, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(kiosk.await(() -> kiosk.isTop("LoginActivity"), 10000));
    }

    @Test
    public void deviceIdIsKeptInTheSharedSettings() {
        String id = DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication());
        assertEquals(id, DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication()));
        // The id is stored under the "login_username" key.
        assertEquals(id, CacheUtils.getStringData("login_username", ""));
    }
}
