/*
 * Runs the lobby tests in name order against one shared GameHarness, with neo playing through the
 * UI and trinity speaking the socket protocol directly. Later tests build on earlier ones. The
 * balance starts at 1000, the shop takes it to 900 and back to 1000, and the chest takes it to
 * 600. The chest's pink colour is picked in the wardrobe and checked again after the password
 * change. The shop's hat is worn in the wardrobe. Renaming a test can break the order the others
 * need.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import io.socket.client.Socket;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The lobby's tabs and notices against the stand-in, with a second player on the protocol. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LobbyTest {
    /**
     * Read by the harness's server; the keys are set before the harness is built from them.
     */
    static final Properties settings = new Properties();
    static GameHarness play;
    /**
     * A second account connected over the socket, so there is another player online and a chat
     * partner.
     */
    static Socket trinity;
    /**
     * The socket listener adds to this while the test thread streams over it, so it needs a list
     * that is safe to read while another thread adds to it.
     */
    static final List<JSONObject> trinityChat = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        settings.setProperty("tasksAfterGames", "0");
        settings.setProperty("news", "Турнир в субботу");
        play = new GameHarness(settings, "log.txt", "pas.txt", "settings.txt", "vkladka.txt", "neo/pochta.txt", "neo/color.txt", "neo/mirn.txt");
        // Only creates the account; the socket is closed so that neo's login goes through the
        // screens in start.
        play.register("neo", "matrix").disconnect();
        // Connected before neo enters, so the header's online count is 2 in the first test.
        trinity = play.player("trinity", "rabbit");
        // Registered once here, so every lobby chat line trinity receives during the run is
        // collected, including neo's message in the second test.
        trinity.on("LobbyScreen.addChatMessage", args -> trinityChat.add((JSONObject) args[0]));
        play.start().enter("neo", "matrix");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Trinity's socket is closed before the harness it came from.
        trinity.disconnect();
        play.close();
    }

    @Test(timeout = 60000)
    public void a_theNewTasksShowAtLoginAndTheHeaderIsFilled() throws Exception {
        // The online count of 2 covers neo and trinity.
        play.until(() -> play.shows("Ежедневное задание") && play.shows("Онлайн: 2"));
        // 1000 is the starting balance that the shop test spends from.
        assertTrue(play.onRender(() -> play.find("neo") != null && play.find("1000") != null && play.find("10") != null));
        play.tap("Далее");
    }

    @Test(timeout = 60000)
    public void b_newsAndTheLobbyChatReachEveryone() throws Exception {
        play.until(() -> play.shows("Турнир в субботу") && play.shows("Всего сыграно: 0"));
        Thread.sleep(500); // the news answer's history refill is done
        // Trinity posts through the protocol and neo must see it; the reply then travels the other
        // way.
        trinity.emit("JzLmLDWA2P", "всем привет");
        play.until(() -> play.shows("trinity: всем привет"));
        play.type("Введите сообщение", "привет, trinity");
        play.tap("Отправить");
        play.until(() -> play.shows("neo: привет, trinity"));
        // This is checked with waitFor rather than until, because it tests trinity's collected
        // messages and not the screen.
        GameHarness.waitFor(() -> trinityChat.stream().anyMatch(m -> m.optString("author").equals("neo")));
    }

    @Test(timeout = 60000)
    public void c_theLeadersMarkThePlayer() throws Exception {
        play.tap("Лидеры");
        // Neo's own row in the leaders list is told apart by its green nick.
        play.until(() -> play.shows("trinity")
                && play.shown().stream().filter(a -> a instanceof Label && "neo".equals(GameHarness.text(a)))
                        .anyMatch(a -> ((Label) a).getStyle().fontColor.equals(Color.GREEN)));
    }

    @Test(timeout = 60000)
    public void d_theShopSellsExchangesAndRefuses() throws Exception {
        play.tap("Магазин");
        play.until(() -> play.shows("Обмен фишек"));
        play.tapTile("100"); // the first hat
        play.tap("Купить");
        // The 100-priced hat takes 1000 down to 900.
        play.until(() -> play.shows("Куплено") && play.shows("900"));
        assertTrue(play.onRender(() -> play.game.battleScreen.babyHatOwned));

        play.scrollTo("Обмен фишек");
        play.tapTile("Обмен фишек");
        play.type("Кол-во", "10");
        play.tap("Обменять");
        // Exchanging 10 brings 900 back to 1000.
        play.until(() -> play.shows("Обмен выполнен") && play.shows("1000"));
        play.tap("X");

        play.scrollTo("5");
        play.tapTile("5"); // a hat priced in chips, and no chips are left
        // Buying is refused by disabling the button rather than by a message.
        play.until(() -> ((TextButton) play.find("Купить")).isDisabled());
        play.tap("X");
    }

    @Test(timeout = 60000)
    public void e_aChestBoughtIsOpenedFromTheProfile() throws Exception {
        play.scrollTo("400");
        play.tapTile("400");
        play.tap("Купить");
        // The 400 chest takes 1000 to 600 and puts one chest into the profile.
        play.until(() -> play.shows("600") && play.game.battleScreen.chest2Count == 1);
        play.tap("Профиль");
        play.until(() -> play.shows("1x"));
        play.tapNext("1x");
        play.tapStyle("AgreeMagaz");
        // Opening the chest unlocks the magenta colour and uses up the chest.
        play.until(() -> play.game.battleScreen.magentaUnlocked && play.game.battleScreen.chest2Count == 0
                && play.shows("ПОЗДРАВЛЯЕМ!"));
        play.tap("Далее");
        // The reward's money is in the header.
        play.until(() -> play.game.battleScreen.balance > 600 && play.shows("Гардероб")
                && play.shows(String.valueOf(play.game.battleScreen.balance)));
    }

    /**
     * Depends on the two earlier tests: the pink colour comes from the chest, and the baby hat
     * comes from the shop.
     */
    @Test(timeout = 60000)
    public void e_bTheWardrobeColourAndTheRoleSkins() throws Exception {
        // The nick colour the chest gave, picked in the wardrobe.
        play.tapDrawable("colors/white");
        play.tapDrawable("colors/pink");
        // The colour counts as picked once the lobby holds its hex and the wardrobe is back.
        play.until(() -> "#FC0FC0".equals(play.game.battleScreen.colorHex) && play.shows("Гардероб"));
        // The hat bought in the shop, worn.
        play.tapNext("Головной убор");
        play.tapTexture(play.game.battleScreen.babyHatSprite);
        play.until(() -> "baby".equals(play.game.battleScreen.accountState) && play.shows("Гардероб"));
        // The chosen role's card opens the role grid; the chosen role's own card there, its skins.
        play.tapNext("Выбранная роль");
        play.until(() -> play.shows("МИРНЫЕ"));
        play.tapTexture(play.game.battleScreen.getCardTexture(play.game.battleScreen.mirnChoice));
        // The skins window counts as open only once it is attached to a stage.
        play.until(() -> play.game.battleScreen.leftWindow != null && play.game.battleScreen.leftWindow.getStage() != null);
        play.onRender(() -> { // the role's first picture in the skins window
            GameHarness.tap(play.shown().stream().filter(a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Image
                    && a.isDescendantOf(play.game.battleScreen.leftWindow)).findFirst().orElseThrow(AssertionError::new));
            return null;
        });
        // The window leaves the stage after a skin is picked.
        play.until(() -> play.game.battleScreen.leftWindow.getStage() == null && play.shows("МИРНЫЕ"));
        // The pick is written to the local file named for the account and role.
        assertEquals("mirn.jpg", Gdx.files.local("neo/mirn.txt").readString());
        play.tap("Профиль");
    }

    @Test(timeout = 90000)
    public void f_mailTheNewPasswordAndTheUnreadBadge() throws Exception {
        play.tapStyle("Pochta");
        play.until(() -> play.shows("Добро пожаловать!"));
        // Opening the mail leaves a local file under neo's folder.
        assertTrue(Gdx.files.local("neo/pochta.txt").exists());
        play.tap("х");

        play.tapStyle("Settings");
        play.tap("Автоматический вход в аккаунт");
        play.until(() -> Gdx.files.local("settings.txt").readString().contains("\"autoEnter\":true"));
        play.tap("Автоматический вход в аккаунт");
        // The second tap sets auto-enter back to false before the logout below.
        play.until(() -> Gdx.files.local("settings.txt").readString().contains("\"autoEnter\":false"));
        play.tap("Сменить пароль");
        // The server files the emailed code under the login, so the test reads it from there.
        GameHarness.waitFor(() -> play.server.codes.containsKey("neo"));
        play.type("Введите новый пароль", "oracle");
        play.type("Код из почты", play.server.codes.get("neo"));
        play.tap("Изменить");
        play.until(() -> play.shows("Пароль изменён"));

        play.logout();
        // Only the password is retyped, because the login field still holds neo.
        play.retype("Пароль", "oracle");
        play.enter();
        // The letter about the change is new: the mail button has its badge.
        play.until(() -> play.game.battleScreen.mailStack.getChildren().size == 2);
        // The chest's colour is kept, and the colour picked is restored.
        assertTrue(play.onRender(() -> play.game.battleScreen.magentaUnlocked && "#FC0FC0".equals(play.game.battleScreen.colorHex)));
    }

    @Test(timeout = 60000)
    public void g_anAdminNoticeShowsInTheLobby() throws Exception {
        // Sent by the server while neo is in the lobby, not at login.
        play.server.announce("Перезапуск сервера через 5 минут");
        play.until(() -> play.shows("Перезапуск сервера через 5 минут"));
    }
}
