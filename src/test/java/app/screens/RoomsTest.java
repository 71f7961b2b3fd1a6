/*
 * Tests the lobby's rooms tab, a password-protected room, the waiting room's chat and kick, room
 * creation and the search against play.server. A second account, trinity, speaks the socket
 * protocol directly and records what she hears in trinityHeard, while neo plays through the
 * screens. The tests run in name order and share the running game and server, so each one begins
 * where the previous one ended. For example, trinity owns the room from a_ until c_, and d_ and e_
 * start from the lobby that c_ leaves.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Touchable;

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

/** Rooms, the search and the waiting room against the stand-in, with a second player on the protocol. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomsTest {
    /**
     * Four seats make the counts the tests read "1/4" and "2 из 4". A botWait of 600 seconds keeps
     * bots out of every room until f_ lowers it in this same object, so this must be the object
     * the running game reads.
     */
    static final Properties settings = new Properties();
    static GameHarness play;
    static Socket trinity;
    /**
     * Socket callbacks add to this list on the client's threads while the test thread streams over
     * it, which is why a copy-on-write list is used.
     */
    static final List<String> trinityHeard = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        settings.setProperty("roomSeats", "4");
        settings.setProperty("searchSeats", "4");
        settings.setProperty("botWait", "600");
        play = new GameHarness(settings, "log.txt", "pas.txt", "settings.txt", "vkladka.txt");
        play.register("neo", "matrix").disconnect();
        trinity = play.player("trinity", "rabbit");
        for (String event : new String[]{"RoomScreen.loadPlayers", "RoomScreen.updateRoom", "RoomScreen.addChatMessage", "toLobby"}) {
            // Each line is the event name, a space and the first argument (empty if none), so
            // heard can match a prefix such as "toLobby Вас выгнали из комнаты".
            trinity.on(event, args -> trinityHeard.add(event + " " + (args.length > 0 ? args[0] : "")));
        }
        play.start().enter("neo", "matrix");
        // "Онлайн: 2" means both neo and trinity are counted online before any test runs.
        play.until(() -> play.shows("Онлайн: 2"));
    }

    @AfterClass
    public static void stop() throws Exception {
        trinity.disconnect();
        play.close();
    }

    static void heard(String what) throws InterruptedException {
        // This matches anything heard since the last clear, not only new lines, so a line left
        // over from an earlier step would already satisfy it.
        GameHarness.waitFor(() -> trinityHeard.stream().anyMatch(line -> line.startsWith(what)));
    }

    static int roomId(String name) {
        // This throws NoSuchElementException when no room on the server has that name.
        return play.server.rooms.values().stream().filter(r -> r.name.equals(name)).findFirst().get().id;
    }

    @Test(timeout = 60000)
    public void a_theRoomsTabListsTheRooms() throws Exception {
        // trinity creates the room "Матрица" with the password "zion". Waiting for her loadPlayers
        // confirms she is inside it before neo opens the tab.
        trinity.emit("ds78HD98", new JSONObject().put("isClassic", false).put("name", "Матрица").put("pass", "zion"));
        heard("RoomScreen.loadPlayers");
        play.tap("Комнаты");
        play.until(() -> play.shows("Матрица") && play.shows("1/4") && play.shows("СОЗДАТЬ КОМНАТУ"));
        // The room is passworded, so its row must carry an Image whose drawable is the skin's
        // "locked" drawable. The stage is read through onRender.
        assertTrue(play.onRender(() -> play.shown().stream().anyMatch(a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Image
                && ((com.badlogic.gdx.scenes.scene2d.ui.Image) a).getDrawable() == play.game.skin.getDrawable("locked"))));
    }

    @Test(timeout = 60000)
    public void b_aWrongPasswordIsRefusedAndTheRightOneLetsIn() throws Exception {
        // The room's password prompt, answered as a player answers it.
        play.tap("Матрица");
        // "neo" is not the room's password ("zion" is), so the room must refuse it. The
        // balanceTable becoming touchable again shows the lobby accepts input after the refusal.
        play.answer("Комната с паролем", "Введите пароль от комнаты", "neo");
        play.until(() -> play.shows("Неверный пароль")
                && play.game.battleScreen.balanceTable.getTouchable() == Touchable.enabled);
        assertTrue(play.onRender(() -> play.game.getScreen() == play.game.battleScreen));

        play.tap("Матрица");
        play.answer("Комната с паролем", "Введите пароль от комнаты", "zion");
        play.until(() -> play.game.getScreen() == play.game.mapScreen && play.shows("trinity") && play.shows("Ожидание игроков 2 из 4"));
        // Once neo is inside, trinity must hear an updateRoom whose first argument is 1.
        heard("RoomScreen.updateRoom 1");
    }

    @Test(timeout = 60000)
    public void c_theRoomChatAndTheOwnersKick() throws Exception {
        trinity.emit("jn78GFDI", "добро пожаловать");
        play.until(() -> play.shows("trinity: добро пожаловать"));
        play.type("Введите сообщение", "спасибо");
        play.tap("Отправить");
        play.until(() -> play.shows("neo: спасибо"));
        // The prefix includes the start of the JSON, so the message field has to come first in the
        // line trinity receives.
        heard("RoomScreen.addChatMessage {\"message\":\"спасибо\"");

        // trinity, the room's owner since a_, puts neo out. neo must land back in battleScreen
        // with the kick message and a usable lobby.
        trinity.emit("f8GDb", "neo");
        play.until(() -> play.game.getScreen() == play.game.battleScreen && play.shows("Вас выгнали из комнаты"));
        assertEquals(Touchable.enabled, play.onRender(() -> play.game.battleScreen.balanceTable.getTouchable()));
        // trinity then leaves the room herself, so d_ starts with her in the lobby.
        trinity.emit("uc7054QFxi");
        heard("toLobby");
    }

    @Test(timeout = 60000)
    public void d_createARoomAndRunIt() throws Exception {
        play.tap("Комнаты");
        play.tap("СОЗДАТЬ КОМНАТУ");
        // Ten backspaces erase a default name of up to ten characters before "Зион" is typed.
        play.type("Название комнаты", "\b".repeat(10) + "Зион");
        play.type("Пароль", "1");
        play.tap("СОЗДАТЬ");
        play.until(() -> play.game.getScreen() == play.game.mapScreen && play.shows("Вы можете выгнать игрока"));
        // trinity joins neo's new room by its id with the password "1".
        trinity.emit("DSF7sdg9y", roomId("Зион"), "1");
        play.until(() -> play.shows("Игрок trinity зашел в комнату") && play.shows("Ожидание игроков 2 из 4"));
        trinity.emit("uc7054QFxi");
        play.until(() -> play.shows("Игрок trinity покинул комнату") && play.shows("Ожидание игроков 1 из 4"));
        trinity.emit("DSF7sdg9y", roomId("Зион"), "1");
        play.until(() -> play.shows("Ожидание игроков 2 из 4"));
        // This drops the toLobby line from c_, so the heard call below can only match the kick
        // that follows.
        trinityHeard.clear();
        play.tap("trinity");
        play.tapStyle("AgreeMagaz");
        heard("toLobby Вас выгнали из комнаты");
        play.until(() -> play.shows("Ожидание игроков 1 из 4"));

        play.tap("ПОКИНУТЬ");
        play.tapStyle("AgreeMagaz");
        play.until(() -> play.game.getScreen() == play.game.battleScreen);
        // Once neo leaves, no human remains, so the server must have dropped the room.
        assertTrue(play.server.rooms.values().stream().noneMatch(r -> r.name.equals("Зион")));
    }

    @Test(timeout = 60000)
    public void e_aSearchShowsItsTimerAndStops() throws Exception {
        play.tap("НАЧАТЬ ПОИСК");
        // With no earlier match the average shown is botWait, 600 seconds, formatted as "10:00".
        play.until(() -> play.shows("Среднее: 10:00") && play.shows("ЗАКОНЧИТЬ"));
        // neo must be the only account in the server's search list at this point.
        GameHarness.waitFor(() -> play.server.searching.size() == 1);
        Thread.sleep(2600); // the button's own lock after a start
        play.tap("ЗАКОНЧИТЬ");
        play.until(() -> play.shows("НАЧАТЬ ПОИСК"));
        GameHarness.waitFor(() -> play.server.searching.isEmpty());
    }

    @Test(timeout = 90000)
    public void f_aSearchForARoleFindsAGameWithBotsAndTheTableShows() throws Exception {
        // botWait becomes 1 second, so the search below fills its free seats with bots almost at
        // once.
        settings.setProperty("botWait", "1");
        // The mafia's card in the role grid makes the search ask for that role.
        play.tap("Профиль");
        play.tapNext("Выбранная роль");
        play.until(() -> play.game.battleScreen.state == 100);
        play.scrollTo("МАФИЯ");
        // Tapping the mafia card, found by its texture, is what should set searchMode to 1.
        play.tapTexture(play.game.battleScreen.getCardTexture(play.game.battleScreen.mafiaChoice));
        play.until(() -> play.game.battleScreen.searchMode == 1 && play.shows("Гардероб"));
        play.tap("НАЧАТЬ ПОИСК");
        play.until(() -> play.game.getScreen() == play.game.mapScreen && play.shows("Готов"));
        play.tap("Готов");
        // The search room has four seats (searchSeats). myPlayerNumber is 1-based, so neo's entry
        // in AssetLoader.players is at myPlayerNumber - 1.
        play.until(() -> play.game.getScreen() == play.game.playScreen && AssetLoader.players.size() == 4
                && "neo".equals(AssetLoader.players.get(GameScreen.myPlayerNumber - 1).getPlayerName()));
        assertEquals(1, (int) play.game.battleScreen.searchMode);
        assertTrue(AssetLoader.players.stream().anyMatch(p -> p.getPlayerName().startsWith("Бот")));
    }
}
