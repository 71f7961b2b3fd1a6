/*
 * Walks the login screen in name order with one harness, whose server keeps the accounts and codes
 * between tests. Neo and trinity are registered first, then both passwords are changed by code. A
 * banned account follows, then a version change made on the live settings, and last the
 * empty-field checks. Each test starts from wherever the one before left the login screen, so the
 * order matters.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import game.ui.BlockedAccountWindow;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The login screen's jobs against the server stand-in, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
    /**
     * Shared with the harness's server, which sees later edits: the update test sets a key here
     * mid-run.
     */
    static final Properties settings = new Properties();
    static GameHarness play;

    @BeforeClass
    public static void start() throws Exception {
        // The account with this login is refused at login, and the reason below is what its window
        // shows.
        settings.setProperty("banned", "villain");
        settings.setProperty("banReason", "оскорбления в чате");
        settings.setProperty("news", "Новый сезон начался!");
        play = new GameHarness(settings, "log.txt", "pas.txt", "settings.txt", "vkladka.txt");
        java.nio.file.Files.writeString(java.nio.file.Paths.get("newbie.txt"), "1"); // the tutorial was played here
        // Started without entering, so the first test begins on the login screen.
        play.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        play.close();
    }

    @Test(timeout = 120000)
    public void a_registerThenEnterTheLobby() throws Exception {
        play.registrationForm("neo", "neo@mail.example", "matrix");
        // Types a code that always differs from the issued one: "11111" when the server sent
        // "00000", otherwise "00000".
        play.type("Код из почты", "00000".equals(play.server.codes.get("neo@mail.example")) ? "11111" : "00000");
        play.tap("Создать аккаунт");
        play.until(() -> play.shows("Неверный код из почты"));
        // A wrong code creates no account.
        assertFalse(play.server.accounts.containsKey("neo"));

        play.retype("Код из почты", play.server.codes.get("neo@mail.example"));
        play.tap("Создать аккаунт");
        // Creating the account re-enables the login button and fills the login field with the new
        // nick.
        play.until(() -> !((TextButton) play.find("Вход")).isDisabled());
        assertEquals("neo", play.onRender(() -> play.game.missionScreen.loginField.getText()));
        play.enter();
        // The header's nick, money and online count, and the news tab with its news line.
        play.until(() -> play.shows("Новый сезон начался!") && play.shows("За неделю"));
        assertTrue(play.onRender(() -> play.find("neo") != null && play.find("1000") != null
                && play.find("Онлайн: 1") != null));
        // After entering, the login and password are stored in these local files.
        assertEquals("neo", Gdx.files.local("log.txt").readString());
        assertEquals("matrix", Gdx.files.local("pas.txt").readString());
    }

    @Test(timeout = 120000)
    public void b_logOutAndEnterWithAnotherAccount() throws Exception {
        play.logout();
        // The saved login fills the fields again.
        assertEquals("neo", play.onRender(() -> play.game.missionScreen.loginField.getText()));
        play.registerOnScreen("trinity", "rabbit");
        play.enter();
        play.until(() -> play.find("trinity") != null);
        play.logout();
    }

    @Test(timeout = 120000)
    public void c_wrongPasswordThenResetIt() throws Exception {
        play.retype("Логин", "neo");
        play.retype("Пароль", "spoon");
        play.tap("Вход");
        play.until(() -> play.shows("Неверный логин или пароль") && play.find("Сбросить пароль") != null);
        // After a refused login the panel takes input again and the screen stays the same.
        assertEquals(Touchable.enabled, play.onRender(() -> play.game.missionScreen.panel.getTouchable()));
        assertTrue(play.onRender(() -> play.game.getScreen() == play.game.missionScreen));

        play.tap("Сбросить пароль");
        GameHarness.waitFor(() -> play.server.codes.containsKey("neo"));
        play.type("Введите новый пароль", "zion");
        play.type("Код из почты", play.server.codes.get("neo"));
        play.tap("Изменить");
        play.until(() -> play.shows("Пароль изменён"));
        play.tap("Назад");
        // With the login field empty, the saved login (trinity's) gets the code and the change.
        play.retype("Логин", "");
        play.tap("Сбросить пароль");
        GameHarness.waitFor(() -> play.server.codes.containsKey("trinity"));
        play.type("Введите новый пароль", "oracle");
        play.type("Код из почты", play.server.codes.get("trinity"));
        play.tap("Изменить");
        // The server drops a code once it is used, which shows here that the change went through.
        GameHarness.waitFor(() -> !play.server.codes.containsKey("trinity"));
        play.tap("Назад");
        play.retype("Логин", "neo");

        Thread.sleep(2000); // the login button's own throttle
        play.retype("Пароль", "matrix"); // the old password
        play.tap("Вход");
        // The old password is refused; waiting for the panel to accept input again marks the end
        // of that attempt.
        play.until(() -> play.game.missionScreen.panel.getTouchable() == Touchable.enabled);
        assertTrue(play.onRender(() -> play.game.getScreen() == play.game.missionScreen));
        play.retype("Пароль", "zion");
        // Waited out for the same login throttle before the right password.
        Thread.sleep(2000);
        play.enter();
        play.logout();
    }

    @Test(timeout = 120000)
    public void d_aBannedAccountSeesWhyAndUntilWhen() throws Exception {
        // Registration alone succeeds, and the ban shows only when logging in.
        play.registerOnScreen("villain", "evil");
        play.tap("Вход");
        play.until(() -> play.shown().stream().anyMatch(a -> a instanceof BlockedAccountWindow)
                && play.shows("оскорбления в чате"));
        assertEquals(Touchable.enabled, play.onRender(() -> play.game.missionScreen.panel.getTouchable()));
        assertTrue(play.onRender(() -> play.game.getScreen() == play.game.missionScreen));
        play.tap("х");
    }

    @Test(timeout = 120000)
    public void e_anOlderVersionIsToldToUpdate() throws Exception {
        // The next login answers with the update notice; the key is removed afterwards so the
        // later test logs in as before.
        settings.setProperty("version", "71");
        Thread.sleep(2000);
        play.tap("Вход");
        play.until(() -> play.shows("Вышло обновление!"));
        settings.remove("version");
        assertTrue(play.onRender(() -> play.game.getScreen() == play.game.missionScreen));
    }

    @Test(timeout = 120000)
    public void f_anEmptyFieldKeepsEnterDisabled() throws Exception {
        Thread.sleep(2000);
        play.retype("Пароль", "");
        // An empty password keeps the button disabled.
        assertTrue(play.onRender(() -> ((TextButton) play.find("Вход")).isDisabled()));
        play.type("Пароль", "x");
        play.retype("Логин", "");
        // An empty login does too, even with a password typed.
        assertTrue(play.onRender(() -> ((TextButton) play.find("Вход")).isDisabled()));
    }
}
