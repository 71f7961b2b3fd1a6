package com.jalrenia.mafiaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import app.screens.MainGame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/** AndroidLauncher under Robolectric: onCreate runs to AndroidApplication.initialize. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void buildsTheGameWithTheManifestsVersionAndAnswersWithTheDevice() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        ShadowBuild.setId("TQ3A.230805");
        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setSerial("SER123");
        ShadowBuild.setFingerprint("google/panther/panther:14/TQ3A/1:user/release-keys");
        ShadowBuild.setBrand("google");

        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
        try {
            controller.create();
        } catch (Throwable expected) {
            // The GL surface needs a device's EGL, which Robolectric lacks: this is as far as it goes.
        }
        AndroidLauncher launcher = controller.get();
        MainGame game = (MainGame) launcher.getApplicationListener();

        assertEquals(70, game.version, 0);
        assertEquals("2.1a open beta", game.title);
        assertEquals(launcher, game.getPlatform());

        assertEquals("a1b2c3d4", launcher.getDescription());
        assertEquals("a1b2c3d4", launcher.getAdId());
        String name = launcher.getName();
        assertTrue(name, name.startsWith("a1b2c3d4 ! ") && name.endsWith(" ! TQ3A.230805 ! Pixel 7 ! SER123"));
        assertEquals(name, launcher.getUserIdentifier());
        JSONObject json = launcher.toJson();
        assertEquals("Pixel 7", json.getString("model"));
        assertEquals("google", json.getString("brand"));
        assertEquals(Build.FINGERPRINT, json.getString("fingerprint"));
    }
}
