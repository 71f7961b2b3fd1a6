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
    static final Properties settings = new Properties();
    static GameHarness play;

    @BeforeClass
    public static void start() throws Exception {
        settings.setProperty("banned", "villain");
        settings.setProperty("banReason", "оскорбления в чате");
        settings.setProperty("news", "Новый сезон начался!");
        play = new GameHarness(settings, "log.txt", "pas.txt", "settings.txt", "vkladka.txt");
        java.nio.file.Files.writeString(java.nio.file.Paths.get("newbie.txt"), "1"); // the tutorial was played here
        play.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        play.close();
    }

    /** Fills the registration form up to the code; the code comes from the stand-in's "mail". */
    static void registrationForm(String login, String email, String password) throws Exception {
        play.tap("Регистрация");
        Thread.sleep(600); // the login panel slides out
        play.type("Почта", email);
        play.tap("Выслать код");
        GameHarness.waitFor(() -> play.server.codes.containsKey(email));
        play.type("Логин", login);
        play.type("Пароль", 0, password);
        play.type("Пароль", 1, password);
        play.tap("Я согласен(а) с правилами приложения:");
        play.tap("Я согласен(а) с политикой конфиденциальности:");
    }

    static void register(String login, String password) throws Exception {
        String email = login + "@mail.example";
        registrationForm(login, email, password);
        play.type("Код из почты", play.server.codes.get(email));
        play.tap("Создать аккаунт");
        GameHarness.waitFor(() -> play.server.accounts.containsKey(login));
        play.until(() -> !((TextButton) play.find("Вход")).isDisabled());
    }

    static void enter() throws Exception {
        play.tap("Вход");
        play.until(() -> play.game.getScreen() == play.game.battleScreen);
    }

    static void logout() throws Exception {
        play.onRender(() -> {
            GameHarness.tap(play.game.battleScreen.actionButton);
            return null;
        });
        play.until(() -> play.game.getScreen() == play.game.missionScreen);
        Thread.sleep(600);
    }

    static void retype(String hint, String text) throws Exception {
        play.type(hint, "\b".repeat(20) + text);
    }

    @Test(timeout = 120000)
    public void a_registerThenEnterTheLobby() throws Exception {
        registrationForm("neo", "neo@mail.example", "matrix");
        play.type("Код из почты", "00000".equals(play.server.codes.get("neo@mail.example")) ? "11111" : "00000");
        play.tap("Создать аккаунт");
        play.until(() -> play.shows("Неверный код из почты"));
        assertFalse(play.server.accounts.containsKey("neo"));

        retype("Код из почты", play.server.codes.get("neo@mail.example"));
        play.tap("Создать аккаунт");
        play.until(() -> !((TextButton) play.find("Вход")).isDisabled());
        assertEquals("neo", play.onRender(() -> play.game.missionScreen.loginField.getText()));
        enter();
        // The header's nick, money and online count, and the news tab with its news line.
        play.until(() -> play.shows("Новый сезон начался!") && play.shows("За неделю"));
        assertTrue(play.onRender(() -> play.find("neo") != null && play.find("1000") != null
                && play.find("Онлайн: 1") != null));
        assertEquals("neo", Gdx.files.local("log.txt").readString());
        assertEquals("matrix", Gdx.files.local("pas.txt").readString());
    }

    @Test(timeout = 120000)
    public void b_logOutAndEnterWithAnotherAccount() throws Exception {
        logout();
        // The saved login fills the fields again.
        assertEquals("neo", play.onRender(() -> play.game.missionScreen.loginField.getText()));
        register("trinity", "rabbit");
        enter();
        play.until(() -> play.find("trinity") != null);
        logout();
    }

    @Test(timeout = 120000)
    public void c_wrongPasswordThenResetIt() throws Exception {
        retype("Логин", "neo");
        retype("Пароль", "spoon");
        play.tap("Вход");
        play.until(() -> play.shows("Неверный логин или пароль") && play.find("Сбросить пароль") != null);
        assertEquals(Touchable.enabled, play.onRender(() -> play.game.missionScreen.panel.getTouchable()));
        assertTrue(play.onRender(() -> play.game.getScreen() == play.game.missionScreen));

        play.tap("Сбросить пароль");
        GameHarness.waitFor(() -> play.server.codes.containsKey("neo"));
        play.type("Введите новый пароль", "zion");
        play.type("Код из почты", play.server.codes.get("neo"));
        play.tap("Изменить");
        play.until(() -> play.shows("Пароль изменён"));
        play.tap("Назад");

        Thread.sleep(2000); // the login button's own throttle
        retype("Пароль", "matrix"); // the old password
        play.tap("Вход");
        play.until(() -> play.game.missionScreen.panel.getTouchable() == Touchable.enabled);
        assertTrue(play.onRender(() -> play.game.getScreen() == play.game.missionScreen));
        retype("Пароль", "zion");
        Thread.sleep(2000);
        enter();
        logout();
    }

    @Test(timeout = 120000)
    public void d_aBannedAccountSeesWhyAndUntilWhen() throws Exception {
        register("villain", "evil");
        play.tap("Вход");
        play.until(() -> play.shown().stream().anyMatch(a -> a instanceof BlockedAccountWindow)
                && play.shows("оскорбления в чате"));
        assertEquals(Touchable.enabled, play.onRender(() -> play.game.missionScreen.panel.getTouchable()));
        assertTrue(play.onRender(() -> play.game.getScreen() == play.game.missionScreen));
        play.tap("х");
    }

    @Test(timeout = 120000)
    public void e_anOlderVersionIsToldToUpdate() throws Exception {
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
        retype("Пароль", "");
        assertTrue(play.onRender(() -> ((TextButton) play.find("Вход")).isDisabled()));
        play.type("Пароль", "x");
        retype("Логин", "");
        assertTrue(play.onRender(() -> ((TextButton) play.find("Вход")).isDisabled()));
    }
}
