package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A start with a saved login and auto-enter on enters the lobby by itself; a registration on a
 * device that never played starts the tutorial.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NextStartTest {
    static GameHarness play;

    @BeforeClass
    public static void start() throws Exception {
        play = new GameHarness(new Properties(), "newbie.txt", "vkladka.txt");
        play.register("morpheus", "pill").disconnect();
        // These files are written before play.start() so the game can find them when it starts;
        // saveData and autoEnter being true in the settings is what lets a_ enter without anything
        // being typed.
        Files.writeString(Paths.get("log.txt"), "morpheus");
        Files.writeString(Paths.get("pas.txt"), "pill");
        Files.writeString(Paths.get("settings.txt"), "{\"saveData\":true,\"autoEnter\":true,\"soundGolosovanie\":true,"
                + "\"soundNight\":true,\"soundRoles\":true,\"soundTik\":true,\"soundEnd\":true,\"soundStart\":true,"
                + "\"soundMessage\":true,\"soundPaints\":true,\"soundBaraban\":true,\"soundLastSpeech\":true,"
                + "\"soundPochta\":true,\"gameVibration\":true,\"leaveAcc\":false,\"leaveRoom\":true,"
                + "\"leaveSearch\":false,\"scrollChat\":false}");
        play.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        play.close();
    }

    @Test(timeout = 120000)
    public void a_theSavedLoginEntersByItself() throws Exception {
        play.until(() -> play.game.getScreen() == play.game.battleScreen && play.shows("morpheus"));
        // b_ registers on screen, so it needs the game out of the account this test entered.
        play.logout();
    }

    @Test(timeout = 120000)
    public void b_aFirstRegistrationHereStartsTheTutorial() throws Exception {
        play.registerOnScreen("tank", "operator");
        play.until(() -> play.game.getScreen() == play.game.playScreen && play.game.profileScreen.started);
        // The file is checked as the trace a first registration leaves on this device.
        assertTrue(Gdx.files.local("newbie.txt").exists());
        assertEquals("tank", play.onRender(() -> play.game.missionScreen.loginField.getText()));
    }
}
