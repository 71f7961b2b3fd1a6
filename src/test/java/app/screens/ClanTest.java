package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import server.MafiaServer;

/** The clan screen and the city map against the stand-in, with other players on the protocol. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClanTest {
    static final Properties settings = new Properties();
    static GameHarness play;
    static Socket trinity, morpheus;
    static final List<String> heard = new CopyOnWriteArrayList<>();

    static Socket player(String login) throws Exception {
        Socket other = play.register(login, "pass");
        other.on("clanMember", args -> heard.add(login + " clanMember " + args[0]));
        other.on("ClanScreen.addChatMessage", args -> heard.add(login + " chat " + args[0]));
        other.on("ClanScreen.showMessage", args -> heard.add(login + " message " + args[0]));
        other.emit("ekOp6IT9MT", new JSONObject().put("login", login).put("password", "pass").put("version", 70.0));
        GameHarness.waitFor(() -> play.server.accounts.get(login).lobby.get("winCount") != null
                && play.server.accounts.get(login).rank == 0);
        Thread.sleep(300);
        return other;
    }

    @BeforeClass
    public static void start() throws Exception {
        settings.setProperty("clanAfterGames", "0");
        settings.setProperty("clanTokens", "1");
        play = new GameHarness(settings, "log.txt", "pas.txt", "settings.txt", "vkladka.txt");
        play.register("neo", "matrix").disconnect();
        trinity = player("trinity");
        morpheus = player("morpheus");
        trinity.emit("createClan", "Навуходоносор", "Криминал");
        GameHarness.waitFor(() -> play.server.clans.size() == 1);
        play.start();
        LoginTest.play = play;
        play.type("Логин", "neo");
        play.type("Пароль", "matrix");
        LoginTest.enter();
    }

    @AfterClass
    public static void stop() throws Exception {
        trinity.disconnect();
        morpheus.disconnect();
        play.close();
    }

    static MafiaServer.Clan clan(String name) {
        return play.server.clans.values().stream().filter(c -> c.name.equals(name)).findFirst().get();
    }

    @Test(timeout = 90000)
    public void a_theClanListItsSearchAProfileAndARequest() throws Exception {
        play.tapStyle("Clan");
        play.until(() -> play.game.getScreen() == play.game.menuScreen && play.shows("Навуходоносор") && play.shows("Создать Клан"));
        play.type("Введите название клана", "Сион");
        play.tap("НАЙТИ");
        play.until(() -> play.shows("НИЧЕГО НЕ НАЙДЕНО"));
        Thread.sleep(5200); // the search button's own pause
        play.type("Введите название клана", "\b".repeat(10) + "навух");
        play.tap("НАЙТИ");
        play.until(() -> play.shows("Навуходоносор"));
        play.tap("Навуходоносор");
        play.tap("Профиль клана");
        play.until(() -> play.shows("trinity"));
        play.tapStyle("Back");
        play.until(() -> play.shows("Навуходоносор"));
        play.tap("Навуходоносор");
        play.tap("Подать заявку");
        play.until(() -> play.shows("Заявка отправлена"));
        assertEquals("neo", clan("Навуходоносор").requests.get(0).get("name"));
    }
}
