/*
 * Starts AndroidLauncher's onCreate under Robolectric, with the Initialize shadow recording the
 * listener that onCreate passes to AndroidApplication.initialize before running the real method.
 * The test first plants known values in Settings.Secure and Build. It then checks the recorded
 * MainGame's version, title and platform, and the launcher's identifying strings and JSON, against
 * those planted values.
 */
package com.jalrenia.mafiaonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import app.screens.MainGame;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** AndroidLauncher under Robolectric: onCreate runs to AndroidApplication.initialize. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.Initialize.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    /** Notes the game that onCreate hands to initialize, then runs the real initialize. */
    @Implements(AndroidApplication.class)
    public static class Initialize extends ShadowActivity {
        /**
         * This is static so the test can read it after controller.create() has failed; it holds
         * the last listener passed to initialize.
         */
        static ApplicationListener game;
        /**
         * Robolectric injects the shadowed AndroidApplication here, so the real method can be
         * reached through it.
         */
        @RealObject AndroidApplication real;

        @Implementation
        public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
            game = listener;
            // The @Direct method on Real runs AndroidApplication's own initialize, bypassing this
            // shadow. Calling initialize on real without it would enter this shadow again.
            reflector(Real.class, real).initialize(listener, config);
        }

        @ForType(AndroidApplication.class)
        interface Real {
            @Direct void initialize(ApplicationListener listener, AndroidApplicationConfiguration config);
        }
    }

    @Test
    public void buildsTheGameWithTheManifestsVersionAndAnswersWithTheDevice() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3d4");
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.ime/.Ime");
        Settings.Secure.putString(resolver, "allowed_geolocation_origins", "https://example.org");
        // These Build values are the ones the launcher's name and toJson are expected to echo
        // below.
        ShadowBuild.setId("TQ3A.230805");
        ShadowBuild.setModel("Pixel 7");
        ShadowBuild.setFingerprint("google/panther/panther:14/TQ3A/1:user/release-keys");
        ShadowBuild.setBrand("google");

        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
        try {
            controller.create();
        } catch (Throwable expected) {
            // The GL surface needs a device's EGL, which Robolectric lacks: this is as far as it goes.
        }
        AndroidLauncher launcher = controller.get();
        // The game is recorded before create throws. If initialize was never reached, this is null
        // and the next assertion fails with a NullPointerException.
        MainGame game = (MainGame) Initialize.game;

        // A delta of 0 demands that the version be exactly 70.
        assertEquals(70, game.version, 0);
        assertEquals("2.1a open beta", game.title);
        assertEquals(launcher, game.getPlatform());

        assertEquals("a1b2c3d4", launcher.getDescription());
        assertEquals("a1b2c3d4", launcher.getAdId());
        String name = launcher.getName();
        // The name joins the Android id, input method, geolocation origins, build id and model
        // with " ! ", followed by Build.SERIAL. SERIAL is read at assert time because this test
        // does not set it.
        assertEquals("a1b2c3d4 ! com.example.ime/.Ime ! https://example.org ! TQ3A.230805 ! Pixel 7 ! " + Build.SERIAL, name);
        assertEquals(name, launcher.getUserIdentifier());
        JSONObject json = launcher.toJson();
        assertEquals("Pixel 7", json.getString("model"));
        assertEquals("google", json.getString("brand"));
        assertEquals("google/panther/panther:14/TQ3A/1:user/release-keys", json.getString("fingerprint"));
    }
}
