package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.socket.client.Socket;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Whole games at the table against the stand-in's bots, with short phases. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    /**
     * Kept static and shared by every test: a setting changed mid-run, like classicSeats, stays in
     * force for the tests after it, because nothing resets it.
     */
    static final Properties settings = new Properties();
    static GameHarness play;

    @BeforeClass
    public static void start() throws Exception {
        // Small phase lengths keep whole games within the per-test timeouts, and searchSeats 4 is
        // what the later players.size() == 4 waits rely on.
        settings.setProperty("searchSeats", "4");
        settings.setProperty("botWait", "1");
        settings.setProperty("nightTurn", "5");
        settings.setProperty("speech", "4");
        settings.setProperty("vote", "4");
        settings.setProperty("tasksAfterGames", "0");
        settings.setProperty("tasks", "4,18,3");
        play = new GameHarness(settings, "log.txt", "pas.txt", "settings.txt", "vkladka.txt");
        // The registering connection is dropped, so only the app's own login holds the account
        // online.
        play.register("smith", "agent").disconnect();
        play.start().enter("smith", "agent");
        // The daily task window covers the lobby at the first login and must be dismissed before
        // any test taps a lobby button.
        play.until(() -> play.shows("Ежедневное задание"));
        play.tap("Далее");
    }

    @AfterClass
    public static void stop() throws Exception {
        play.close();
    }

    /**
     * The first seat holding that role, or -1 when no seat holds it.
     */
    static int seatOf(int role) {
        return play.table().roles.indexOf(role);
    }

    /** Opens the table's chat with a tap, types and sends. */
    static void say(String text) throws Exception {
        // Runs on the render thread, and taps only while the field is not on stage, so a chat that
        // is already open is left as it is.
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
        play.playAs(4, "sheriff.jpg", "МИРНЫЕ");
        // Matches the searchSeats value set in start().
        assertEquals(4, (int) play.game.battleScreen.searchMode);
        int mafia = seatOf(1);
        // The first day: my speech reaches the table; nobody votes.
        play.until(() -> AssetLoader.phase == 3 && play.game.playScreen.isAwaitingVote);
        say("Я шериф, проверю ночью");
        play.until(() -> play.shows("Я шериф, проверю ночью"));
        // A server announcement made mid-game must also reach the table.
        play.server.announce("Сервер перезапустится ночью");
        play.until(() -> play.shows("Сервер перезапустится ночью"));
        // The night: the check finds the mafia, whose card shows; someone dies.
        play.until(() -> AssetLoader.phase == 14);
        play.choose(mafia);
        // Compared by reference, so this passes only if getCardTexture returns the very texture
        // set on the player.
        play.until(() -> AssetLoader.players.get(mafia).getHat() == play.game.battleScreen.getCardTexture("mafia.jpg")
                && play.game.getScreen() == play.game.playScreen);
        play.until(() -> AssetLoader.phase == 20);
        assertEquals(1, (int) play.onRender(() -> play.game.playScreen.nightVictimCount));
        // My vote, and the town follows it: the verdict executes the mafia, and the town wins.
        play.until(() -> AssetLoader.phase == 4 && play.game.playScreen.isAwaitingVote);
        play.choose(mafia);
        play.until(() -> play.game.getScreen() == play.game.statsScreen);
        play.until(() -> AssetLoader.phase == 30 && play.shows("Покинуть игру"));
        // The daily tasks moved on: a mafioso found, and a vote against the mafia executed.
        assertEquals(1, play.game.battleScreen.hiddenHandler0.getPlayerIndex());
        assertEquals(1, play.game.battleScreen.hiddenHandler1.getPlayerIndex());
        // The after-game chat, then back to the lobby.
        play.tap("Обсудить игру");
        say("хорошая игра");
        play.until(() -> play.shows("хорошая игра"));
        play.tap("Покинуть игру");
        play.until(() -> play.game.getScreen() == play.game.battleScreen);
        // Read from the server's account only after the lobby is back, once the result has been
        // counted.
        assertEquals(1, (int) play.server.accounts.get("smith").lobby.get("winCount"));
        // The profile's sheriff statistics, as the next login brings them: the game and the mafia found.
        play.logout();
        play.enter();
        play.tap("Профиль");
        play.until(() -> play.shows("Гардероб"));
        play.scrollTo("Найдено мафий: 1");
        play.until(() -> play.shows("Найдено мафий: 1") && play.shows("Игр: 1"));
        play.scrollTo("Гардероб");
    }

    @Test(timeout = 180000)
    public void b_aMafiososNightVoteShotAndChat() throws Exception {
        play.playAs(1, "mafia.jpg", "МАФИЯ");
        play.until(() -> AssetLoader.phase == 8);
        say("берём четвёртого");
        play.until(() -> play.shows("берём четвёртого"));
        // Seat 3 is the one shot, and its actor counts the shot.
        play.choose(3);
        play.until(() -> AssetLoader.players.get(3).getThrowCount() == 1);
        play.until(() -> AssetLoader.phase == 20);
        assertEquals(1, (int) play.onRender(() -> play.game.playScreen.nightVictimCount));
        // The next day my vote leads the town to execute one of its own: the mafia wins.
        int victim = play.table().roles.indexOf(2) != 3 ? play.table().roles.indexOf(2) : play.table().roles.lastIndexOf(2) != 3 ? play.table().roles.lastIndexOf(2) : seatOf(4);
        play.until(() -> AssetLoader.phase == 4 && play.game.playScreen.isAwaitingVote);
        play.choose(victim);
        play.until(() -> AssetLoader.phase == 31 && play.shows("Покинуть игру"));
        play.tap("Покинуть игру");
        play.until(() -> play.game.getScreen() == play.game.battleScreen);
    }

    @Test(timeout = 180000)
    public void c_theExecutedSpeaksLastLeavesAndComesBackToWatch() throws Exception {
        play.playAs(2, "mirn.jpg", "МИРНЫЕ");
        play.until(() -> AssetLoader.phase == 4 && play.game.playScreen.isAwaitingVote);
        play.choose(0); // against myself: the bots follow
        play.until(() -> play.game.getScreen() == play.game.playScreen && play.game.playScreen.isSpectator
                && play.shows("Покинуть игру"));
        // The last word, typed into its prompt.
        play.until(() -> play.game.playScreen.lastWordIcon.isVisible());
        play.tapDrawable("iconLastSpeech");
        play.answer("Последнее слово", "Введите сообщение", "прощайте");
        play.until(() -> play.shows("прощайте"));
        play.tap("Покинуть игру");
        // Leaving a game that goes on asks for confirmation, and the lobby then offers to return.
        play.tapStyle("AgreeMagaz");
        play.until(() -> play.game.getScreen() == play.game.battleScreen && play.shows("Вернуться"));
        play.tap("Вернуться");
        play.until(() -> play.game.getScreen() == play.game.playScreen && AssetLoader.gameStarted);
        // In the replay my own player is again at index 0.
        assertEquals("smith", play.onRender(() -> AssetLoader.players.get(0).getPlayerName()));
        // Done watching: the replay's own leave, declining to watch it again.
        play.until(() -> play.shows("Покинуть игру"));
        play.tap("Покинуть игру");
        // Declining the offer to watch again lets the lobby come back with gameStarted cleared.
        play.tapStyle("DisagreeMagaz");
        play.until(() -> play.game.getScreen() == play.game.battleScreen && !AssetLoader.gameStarted);
    }

    @Test(timeout = 180000)
    public void d_thePlayerPanelMarksComplainsAndPraises() throws Exception {
        Socket trinity = play.player("trinity", "rabbit");
        // Socket callbacks add on the socket's thread while waitFor reads on the test thread,
        // hence a concurrent list.
        List<String> heard = new CopyOnWriteArrayList<>();
        // Recorded as "paint <seat> <mark>". Tapping Paint1 on seat 2 should give "paint 2 1".
        trinity.on("paint", args -> heard.add("paint " + args[1] + " " + args[2]));
        // Handlers are attached before the search starts, so no room update is missed.
        trinity.on("RoomScreen.updateRoom", args -> {
            if ((Integer) args[0] == 2) trinity.emit("asd4537");
        });
        play.tap("НАЧАТЬ ПОИСК");
        trinity.emit("aaNSkOtuig", 0, "no", "0", "#FFFFFF", "Unknown.jpg", new org.json.JSONArray());
        play.until(() -> play.shows("Готов"));
        play.tap("Готов");
        play.until(() -> play.game.getScreen() == play.game.playScreen && AssetLoader.players.size() == 4);
        // The second player's seat in this client's table, which is the index the paint message
        // must carry.
        int other = play.table().players.indexOf("trinity");
        // A mark on another seat reaches the others at the table.
        play.until(() -> AssetLoader.phase == 3);
        tapActor(AssetLoader.players.get(other));
        play.tapStyle("Paint1");
        GameHarness.waitFor(() -> heard.contains("paint " + other + " 1"));
        // A complaint.
        tapActor(AssetLoader.players.get(other));
        play.tap("жалоба");
        play.tap("Неспортивное поведение");
        play.type("Опишите причину жалобы и выберите категорию ниже", "оскорбления");
        play.tap("Пожаловаться");
        GameHarness.waitFor(() -> (Integer) play.server.accounts.get("trinity").lobby.get("complaintCount") == 1);
        // The town executes the mafia; after the game, praise.
        int mafia = seatOf(1);
        play.until(() -> AssetLoader.phase == 4 && play.game.playScreen.isAwaitingVote);
        play.choose(mafia);
        play.until(() -> AssetLoader.phase == 30 && play.shows("Покинуть игру"));
        // Praise is given only after the game has ended.
        tapActor(AssetLoader.players.get(other));
        play.tap("похвалить");
        play.tapStyle("AgreeMagaz");
        GameHarness.waitFor(() -> (Integer) play.server.accounts.get("trinity").lobby.get("praiseCount") == 1);
        play.tap("Покинуть игру");
        play.until(() -> play.game.getScreen() == play.game.battleScreen);
        trinity.disconnect();
    }

    /** Votes against myself, the bots follow: executed, I leave the table and close the lobby's offer to return. */
    static void outByVote() throws Exception {
        play.until(() -> AssetLoader.phase == 4 && play.game.playScreen.isAwaitingVote);
        play.choose(0);
        // Executed: watching a game that goes on, or at the result when my death ended it.
        play.until(() -> play.game.getScreen() == play.game.playScreen && play.shows("Покинуть игру")
                && (play.game.playScreen.isSpectator || AssetLoader.endPhases.contains(AssetLoader.phase)));
        // Read before the tap, since leaving changes the phase. A finished game leaves without the
        // confirmation and without the offer to return.
        boolean over = play.onRender(() -> AssetLoader.endPhases.contains(AssetLoader.phase));
        play.tap("Покинуть игру");
        if (over) {
            play.until(() -> play.game.getScreen() == play.game.battleScreen);
            return;
        }
        play.tapStyle("AgreeMagaz");
        play.until(() -> play.game.getScreen() == play.game.battleScreen && play.shows("Вернуться"));
        // Closes the offer to return, so the next test starts from the plain lobby.
        play.tap("х");
    }

    static void tapActor(com.badlogic.gdx.scenes.scene2d.Actor actor) throws Exception {
        // A short pause, so an actor that has just appeared has settled before it is tapped.
        Thread.sleep(300);
        play.onRender(() -> {
            GameHarness.tap(actor);
            return null;
        });
    }

    @Test(timeout = 180000)
    public void e_theManiacsShield() throws Exception {
        play.playAs(5, "maniac.jpg", "НЕЙТРАЛЫ");
        play.until(() -> AssetLoader.phase == 3);
        tapActor(play.game.playScreen.shieldButton);
        play.tapStyle("AgreeMagaz");
        // Seat 0 is always this client's own seat.
        GameHarness.waitFor(() -> play.table().shielded.contains(0));
        // The shield is offered once per game.
        assertTrue(!play.game.playScreen.shieldAvailable);
        outByVote();
    }

    @Test(timeout = 180000)
    public void f_theMayorGivesHisVoteAndCancelsIt() throws Exception {
        play.playAs(8, "mer.jpg", "МИРНЫЕ");
        play.until(() -> AssetLoader.phase == 3 && play.game.playScreen.isAwaitingVote);
        // The special action: my double vote goes to the next seat.
        play.until(() -> AssetLoader.phase == 3 && !play.game.playScreen.isAwaitingVote);
        tapActor(AssetLoader.players.get(1));
        play.tap("спецдействие");
        // Written as Integer.valueOf(1).equals(...) so a null doubled, before the action lands,
        // just keeps the wait going.
        GameHarness.waitFor(() -> Integer.valueOf(1).equals(play.table().doubled));
        // After the night: the double vote cancelled for the day.
        play.until(() -> AssetLoader.phase == 20);
        // Waiting for phase 20 first means the next phase 3 is the following day, not the current
        // one.
        play.until(() -> AssetLoader.phase == 3);
        tapActor(play.game.playScreen.cancelVoteButton);
        play.tapStyle("AgreeMagaz");
        GameHarness.waitFor(() -> play.table().noDoubleVote.contains(0));
        outByVote();
    }

    @Test(timeout = 180000)
    public void g_theChameleonsDisguise() throws Exception {
        play.playAs(10, "hameleon.jpg", "МАФИЯ");
        play.until(() -> AssetLoader.phase == 3);
        tapActor(play.game.playScreen.roleButton);
        play.until(() -> play.shown().stream().anyMatch(a -> a instanceof game.ui.YellowAdWindow));
        Thread.sleep(600); // the window's pop-in
        play.onRender(() -> { // the first role of the town's window (those this game has)
            GameHarness.tap(play.shown().stream().filter(a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Image
                    && a.getParent() != null && a.getParent().getParent() instanceof game.ui.YellowAdWindow).findFirst()
                    .orElseThrow(AssertionError::new));
            return null;
        });
        // The town's side of the disguise shows the role picked (the first this game has).
        play.until(() -> play.game.playScreen.leftBadge instanceof AvatarDrawable && play.game.playScreen.leftBadge != LobbyScreen.defaultCard);
        outByVote();
    }

    @Test(timeout = 180000)
    public void h_theDoctorsNight() throws Exception {
        play.playAs(3, "doctor.jpg", "МИРНЫЕ");
        play.until(() -> AssetLoader.phase == 16);
        // The seat the mafia's bot will shoot (the last that is not its own) is healed.
        List<Integer> roles = play.table().roles;
        // Seat 3 unless it holds role 1, then seat 2. Roles [3,2,4,1] give 2, and roles [3,1,4,2]
        // give 3.
        int target = roles.get(3) != 1 ? 3 : 2;
        // Taken before the night so the +1 reward can be told apart from the balance already
        // there.
        int chips = play.game.battleScreen.chipCount;
        play.choose(target);
        play.until(() -> AssetLoader.phase == 2 && play.game.getScreen() == play.game.playScreen);
        play.until(() -> AssetLoader.phase == 20);
        assertEquals(0, (int) play.onRender(() -> play.game.playScreen.nightVictimCount));
        // Saving a townsman from death was today's third task: done, and its chip given.
        play.until(() -> play.game.battleScreen.firstPanel.getPlayerIndex() == 1 && play.game.battleScreen.chipCount == chips + 1);
        outByVote();
    }

    @Test(timeout = 240000)
    public void i_aTiedVoteGoesToTheVerdictOfTwo() throws Exception {
        Socket oracle = play.player("oracle", "cookie");
        oracle.on("RoomScreen.updateRoom", args -> {
            if ((Integer) args[0] == 2) oracle.emit("asd4537");
        });
        // The second player votes against the last seat when its turn comes.
        oracle.on("GameScreen.startVoteTurn", args -> oracle.emit("ulIYDYslsj", 3));
        play.tap("НАЧАТЬ ПОИСК");
        oracle.emit("aaNSkOtuig", 0, "no", "0", "#FFFFFF", "Unknown.jpg", new org.json.JSONArray());
        play.until(() -> play.shows("Готов"));
        play.tap("Готов");
        play.until(() -> play.game.getScreen() == play.game.playScreen && AssetLoader.players.size() == 4);
        // I vote against the third seat, the other player against the fourth, the bots abstain on the tie.
        play.until(() -> AssetLoader.phase == 4 && play.game.playScreen.isAwaitingVote);
        play.choose(2);
        // A second player on the stats screen means two seats are tied for the verdict.
        play.until(() -> play.game.getScreen() == play.game.statsScreen && play.game.statsScreen.secondPlayer != null);
        Thread.sleep(500);
        tapActor(play.game.statsScreen.leftButton); // execute
        play.until(() -> play.game.statsScreen.firstVotes >= 1);
        // The verdict of two removes both tied seats.
        play.until(() -> !play.table().alive[2] && !play.table().alive[3]);
        // Out of the game: it has ended, or I am voted out next.
        play.until(() -> AssetLoader.endPhases.contains(AssetLoader.phase) && play.shows("Покинуть игру")
                || AssetLoader.phase == 4 && play.game.playScreen.isAwaitingVote);
        // The wait above ended in one of two states. Phase 4 means this client is still alive and
        // voting.
        if (AssetLoader.phase == 4) {
            outByVote();
        } else {
            play.tap("Покинуть игру");
            play.until(() -> play.game.getScreen() == play.game.battleScreen);
        }
        oracle.disconnect();
    }

    @Test(timeout = 240000)
    public void j_aClassicRoomsNomination() throws Exception {
        // Set before the room is created. It stays set for any test after this one.
        settings.setProperty("classicSeats", "4");
        play.tap("Комнаты");
        play.tap("СОЗДАТЬ КОМНАТУ");
        play.tap("Классический режим");
        play.tap("СОЗДАТЬ");
        play.until(() -> play.shows("Готов"));
        play.tap("Готов");
        play.until(() -> play.game.getScreen() == play.game.playScreen && AssetLoader.players.size() == 4);
        play.until(() -> AssetLoader.phase == 3 && !play.game.playScreen.isAwaitingVote);
        tapActor(AssetLoader.players.get(1));
        play.tap("выставить");
        // The nominated seat shows one miss.
        play.until(() -> AssetLoader.players.get(1).getMissCount() == 1);
        // The mafia outnumbers the town: the game ends after the night.
        play.until(() -> AssetLoader.endPhases.contains(AssetLoader.phase) && play.shows("Покинуть игру"));
        play.tap("Покинуть игру");
        play.until(() -> play.game.getScreen() == play.game.battleScreen);
    }
}
