package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.MafiaServer;

/** Whole games at the table against the stand-in's bots, with short phases. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    static final Properties settings = new Properties();
    static GameHarness play;

    @BeforeClass
    public static void start() throws Exception {
        settings.setProperty("searchSeats", "4");
        settings.setProperty("botWait", "1");
        settings.setProperty("nightTurn", "5");
        settings.setProperty("speech", "4");
        settings.setProperty("vote", "4");
        play = new GameHarness(settings, "log.txt", "pas.txt", "settings.txt", "vkladka.txt");
        play.register("smith", "agent").disconnect();
        play.start();
        LoginTest.play = play;
        play.type("Логин", "smith");
        play.type("Пароль", "agent");
        LoginTest.enter();
    }

    @AfterClass
    public static void stop() throws Exception {
        play.close();
    }

    /** Picks the role in the profile's role grid and searches: the bots fill the table. */
    static void playAs(String card, String section) throws Exception {
        play.tap("Профиль");
        play.tapNext("Выбранная роль");
        play.until(() -> play.game.battleScreen.state == 100);
        play.scrollTo(section);
        play.tapTexture(play.game.battleScreen.getCardTexture(card));
        play.until(() -> play.shows("Гардероб"));
        play.tap("НАЧАТЬ ПОИСК");
        play.until(() -> play.shows("Готов"));
        play.tap("Готов");
        play.until(() -> play.game.getScreen() == play.game.playScreen && AssetLoader.players.size() == 4);
    }

    static MafiaServer.Room room() {
        return play.server.rooms.values().stream().filter(r -> r.players.contains("smith")).findFirst().get();
    }

    static int seatOf(int role) {
        return room().roles.indexOf(role);
    }

    /** Taps a seat at the table, then the check mark of the screen that opens. */
    static void choose(int seat) throws Exception {
        Thread.sleep(300);
        play.onRender(() -> {
            GameHarness.tap(AssetLoader.players.get(seat));
            return null;
        });
        play.until(() -> play.game.getScreen() == play.game.settingsScreen);
        play.onRender(() -> {
            GameHarness.tap(play.game.settingsScreen.yesButton);
            return null;
        });
    }

    /** Opens the table's chat with a tap, types and sends. */
    static void say(String text) throws Exception {
        play.onRender(() -> {
            if (play.shown().stream().noneMatch(a -> a == play.game.playScreen.messageField)) GameHarness.tap(play.game.playScreen.chatPanel);
            return null;
        });
        play.until(() -> play.shown().contains(play.game.playScreen.messageField));
        play.type("Введите сообщение", text);
        play.tap("Отправить");
    }

    @Test(timeout = 180000)
    public void a_aSheriffsWholeGame() throws Exception {
        playAs("sheriff.jpg", "МИРНЫЕ");
        assertEquals(4, (int) play.game.battleScreen.searchMode);
        int mafia = seatOf(1);
        // The night: the check finds the mafia, whose card shows.
        play.until(() -> AssetLoader.phase == 14);
        choose(mafia);
        play.until(() -> AssetLoader.players.get(mafia).getHat() == play.game.battleScreen.getCardTexture("mafia.jpg")
                && play.game.getScreen() == play.game.playScreen && AssetLoader.phase == 2);
        // Someone dies at night.
        play.until(() -> AssetLoader.phase == 20);
        assertEquals(1, (int) play.onRender(() -> play.game.playScreen.nightVictimCount));
        // My speech reaches the table.
        play.until(() -> AssetLoader.phase == 3 && play.game.playScreen.isAwaitingVote);
        say("Игрок " + (mafia + 1) + " мафия");
        play.until(() -> play.shows("Игрок " + (mafia + 1) + " мафия"));
        // My vote, and the town follows it: the verdict executes the mafia, and the town wins.
        play.until(() -> AssetLoader.phase == 4 && play.game.playScreen.isAwaitingVote);
        choose(mafia);
        play.until(() -> play.game.getScreen() == play.game.statsScreen);
        play.until(() -> AssetLoader.phase == 30 && play.shows("Покинуть игру"));
        // The after-game chat, then back to the lobby.
        play.tap("Обсудить игру");
        say("хорошая игра");
        play.until(() -> play.shows("хорошая игра"));
        play.tap("Покинуть игру");
        play.until(() -> play.game.getScreen() == play.game.battleScreen);
        assertEquals(1, (int) play.server.accounts.get("smith").lobby.get("winCount"));
    }
}
