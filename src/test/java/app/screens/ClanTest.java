/*
 * Drives the game as the player neo through the clan screens and the city map, against a
 * MafiaServer that GameHarness starts, while trinity, morpheus and later tank act through socket
 * clients. The tests run in name order and share the static harness, sockets and heard list, so
 * each one begins on the screen and with the server state the previous one left. In order: a files
 * a request to trinity's clan, b is accepted and chats, c leaves, and d founds neo's own clan
 * "Зион". Later tests upgrade that clan, staff it, play its task at a table, visit the map and
 * finally delete it in i. Assertions read the server's clans and accounts maps directly, and heard
 * holds what the other players' clients received.
 */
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

import server.MafiaServer;

/** The clan screen and the city map against the stand-in, with other players on the protocol. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClanTest {
    static final Properties settings = new Properties();
    static GameHarness play;
    static Socket trinity, morpheus;
    /**
     * Written from the sockets' event callbacks and read by the test thread in waitFor, so it is a
     * copy-on-write list; each entry starts with the receiving login.
     */
    static final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Logs in through the harness and records three clan events as lines such as "morpheus
     * clanMember true", which f and g wait for.
     */
    static Socket player(String login) throws Exception {
        Socket other = play.player(login, "pass");
        other.on("clanMember", args -> heard.add(login + " clanMember " + args[0]));
        other.on("ClanScreen.addChatMessage", args -> heard.add(login + " chat " + args[0]));
        other.on("ClanScreen.showMessage", args -> heard.add(login + " message " + args[0]));
        return other;
    }

    @BeforeClass
    public static void start() throws Exception {
        // These settings reach the server only through the harness constructor below, so all of
        // them must be set before it runs.
        settings.setProperty("clanAfterGames", "0");
        settings.setProperty("clanTokens", "1");
        settings.setProperty("clanAuthority", "5300");
        settings.setProperty("warEvery", "3");
        settings.setProperty("warLength", "1");
        settings.setProperty("clanTasks", "11,1");
        settings.setProperty("searchSeats", "4");
        settings.setProperty("botWait", "1");
        settings.setProperty("nightTurn", "5");
        settings.setProperty("speech", "3");
        settings.setProperty("vote", "3");
        play = new GameHarness(settings, "log.txt", "pas.txt", "settings.txt", "vkladka.txt");
        // neo gets only an account here; the protocol client disconnects at once so that the game
        // itself can log in as neo at the end of this method.
        play.register("neo", "matrix").disconnect();
        trinity = player("trinity");
        morpheus = player("morpheus");
        // The clan exists before the game starts; waiting for exactly one clan on the server makes
        // sure test a finds it in the list.
        trinity.emit("createClan", "Навуходоносор", "Криминал");
        GameHarness.waitFor(() -> play.server.clans.size() == 1);
        // The game is launched only after the server holds the accounts and the clan, then logs in
        // as neo.
        play.start().enter("neo", "matrix");
    }

    @AfterClass
    public static void stop() throws Exception {
        // Closing the other clients before the harness lets the server stop with no live players.
        trinity.disconnect();
        morpheus.disconnect();
        play.close();
    }

    static MafiaServer.Clan clan(String name) {
        // get() throws when no clan has this name, so it is only used while the clan exists; test
        // i checks the absence with noneMatch instead.
        return play.server.clans.values().stream().filter(c -> c.name.equals(name)).findFirst().get();
    }

    /** Taps the button with this text in the row of the request with this name. */
    static void tapInRowOf(String name, String button) throws Exception {
        // The same pause as the harness's taps, so the list has been drawn and laid out.
        Thread.sleep(250);
        play.onRender(() -> {
            // The grandparent of the name's label is taken as the request's row; the first shown
            // text button inside it with the exact text is tapped, and an AssertionError is thrown
            // if there is none.
            com.badlogic.gdx.scenes.scene2d.Group row = play.find(name).getParent().getParent();
            GameHarness.tap(play.shown().stream().filter(a -> a.isDescendantOf(row) && a instanceof com.badlogic.gdx.scenes.scene2d.ui.TextButton
                    && button.equals(GameHarness.text(a))).findFirst().orElseThrow(AssertionError::new));
            return null;
        });
    }

    @Test(timeout = 90000)
    public void a_theClanListItsSearchAProfileAndARequest() throws Exception {
        play.tapStyle("Clan");
        play.until(() -> play.game.getScreen() == play.game.menuScreen && play.shows("Навуходоносор") && play.shows("Создать Клан"));
        play.type("Введите название клана", "Сион");
        play.tap("НАЙТИ");
        play.until(() -> play.shows("НИЧЕГО НЕ НАЙДЕНО"));
        Thread.sleep(5200); // the search button's own pause
        // Ten backspaces clear the four letters of "Сион" with room to spare; the lowercase prefix
        // "навух" still has to bring up "Навуходоносор".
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
        // The request is stored on the server with neo's name as its first entry.
        assertEquals("neo", clan("Навуходоносор").requests.get(0).get("name"));
    }

    @Test(timeout = 90000)
    public void b_acceptedThenTheClanChatReachesEveryMember() throws Exception {
        // The acceptance comes from trinity's client, so the game must learn of it from the server
        // alone, without any tap by neo.
        trinity.emit("acceptRequestClan", "neo");
        play.until(() -> play.game.battleScreen.inClan && play.shows("Навуходоносор") && play.shows("Отправить"));
        play.type("Введите сообщение", "всем привет");
        play.tap("Отправить");
        play.until(() -> play.shows("всем привет"));
        // The message neo sent has to reach trinity's client as a chat event.
        GameHarness.waitFor(() -> heard.stream().anyMatch(line -> line.startsWith("trinity chat") && line.contains("всем привет")));
        // A message trinity sends under this event name must appear in neo's chat.
        trinity.emit("dsmno29fb", "добро пожаловать");
        play.until(() -> play.shows("добро пожаловать"));
    }

    @Test(timeout = 90000)
    public void c_leaveTheClan() throws Exception {
        play.tap("Выйти");
        play.tapStyle("AgreeMagaz");
        play.until(() -> !play.game.battleScreen.inClan && play.shows("Вы покинули клан") && play.shows("Создать Клан"));
        // Leaving is checked on the server too, not only on neo's screen.
        assertTrue(!clan("Навуходоносор").members.contains("neo"));
    }

    @Test(timeout = 90000)
    public void d_createAClanAndBeItsLeader() throws Exception {
        play.tap("Создать Клан");
        play.until(() -> play.shows("Стоимость: 1000 монет"));
        Thread.sleep(500);
        play.type("Название клана", "Зион");
        play.tap("Создать");
        play.until(() -> play.game.battleScreen.inClan && play.shows("Зион") && play.shows("Удалить") && play.shows("Заявки"));
        // After the price of 1000 coins, the lobby's balance must read 0.
        play.until(() -> play.shows("0"));
        assertEquals(0, (int) play.game.battleScreen.balance);
    }

    /**
     * Each purchase waits for its own message, so the next one starts only after the server has
     * answered the last.
     */
    static void buy(String card, String done) throws Exception {
        play.tap(card);
        play.tapStyle("AgreeMagaz");
        play.until(() -> play.shows(done));
    }

    @Test(timeout = 120000)
    public void e_theClanShopSellsEachUpgradeAndABannerWhileTheClanCanPay() throws Exception {
        play.tap("Магазин");
        play.until(() -> play.shows("20/50"));
        buy("20/50", "Вы увеличили вместимость клана на 10");
        buy("1/2", "Вы увеличили количество заместителей");
        buy("1/3", "Вы увеличили количество заданий");
        buy("Бонус", "Вы купили Бонус к монетам в играх");
        buy("Роль", "Общая клановая роль");
        buy("Баннер #3", "Вы купили Баннер #3");
        // Capacity rises from 20/50 to 30/50, deputies from 1/2 to 2/2 and tasks from 1/3 to 2/3.
        play.until(() -> play.shows("30/50") && play.shows("2/2") && play.shows("2/3"));
        // 200 of authority are left: the next banner is refused.
        play.tap("Баннер #4");
        play.tapStyle("AgreeMagaz");
        play.until(() -> play.shows("Недостаточно авторитета"));
        // The refused banner must not have been added to the clan's banners list on the server.
        assertTrue(!((List<?>) clan("Зион").upgrades.get("banners")).contains(4));
    }

    @Test(timeout = 120000)
    public void e_zTheClanRoleAndTheBanner() throws Exception {
        play.tapStyle("Back");
        play.until(() -> play.shows("Роль") && play.shows("Карта"));
        play.tap("Роль");
        play.until(() -> play.shown().stream().anyMatch(a -> a instanceof app.clan.RolePickerWindow));
        Thread.sleep(500);
        play.onRender(() -> { // the first role the picker offers
            com.badlogic.gdx.scenes.scene2d.Actor picker = play.shown().stream().filter(a -> a instanceof app.clan.RolePickerWindow).findFirst().get();
            // The first picture in the picker that has a listener is taken as the first role
            // offered.
            GameHarness.tap(play.shown().stream().filter(a -> a.isDescendantOf(picker) && a instanceof com.badlogic.gdx.scenes.scene2d.ui.Image
                    && a.getListeners().size > 0).findFirst().orElseThrow(AssertionError::new));
            return null;
        });
        play.until(() -> play.shows("роль клана"));
        // The server records the picked role as 7.
        GameHarness.waitFor(() -> clan("Зион").role == 7);
        // The leader's tap on the title chooses among the banners bought.
        play.until(() -> play.shows("Зион"));
        play.tap("Зион");
        play.until(() -> play.shown().stream().anyMatch(a -> a instanceof app.clan.BannerPickerWindow));
        Thread.sleep(500);
        play.onRender(() -> {
            app.clan.BannerPickerWindow picker = (app.clan.BannerPickerWindow) play.shown().stream()
                    .filter(a -> a instanceof app.clan.BannerPickerWindow).findFirst().get();
            com.badlogic.gdx.scenes.scene2d.Actor last = null;
            // The last descendant of the banner picker with capture listeners is tapped; only
            // banner 3 was bought, so the clan's banner must become "3".
            for (com.badlogic.gdx.scenes.scene2d.Actor a : play.shown()) if (a.isDescendantOf(picker) && a.getCaptureListeners().size > 0) last = a;
            GameHarness.tap(last);
            return null;
        });
        GameHarness.waitFor(() -> "3".equals(clan("Зион").banner));
    }

    @Test(timeout = 90000)
    public void f_requestsAcceptedAndRejectedAndNoDeleteWithMembers() throws Exception {
        // tank is a fresh player with the same recorded listeners as the others.
        Socket tank = player("tank");
        morpheus.emit("sendRequestClan", clan("Зион").id);
        tank.emit("sendRequestClan", clan("Зион").id);
        // Both requests must be on the server before the list is opened, or a row would be
        // missing.
        GameHarness.waitFor(() -> clan("Зион").requests.size() == 2);
        play.until(() -> play.shows("Заявки"));
        play.tap("Заявки");
        play.until(() -> play.shows("morpheus") && play.shows("tank"));
        tapInRowOf("morpheus", "Принять");
        play.until(() -> play.shows("Игрок принят в клан"));
        tapInRowOf("tank", "Отклонить");
        play.until(() -> play.shows("Заявка отклонена"));
        GameHarness.waitFor(() -> clan("Зион").members.contains("morpheus") && clan("Зион").requests.isEmpty());
        GameHarness.waitFor(() -> heard.contains("morpheus clanMember true"));
        // The requests window is closed with its X before the delete button can be tapped.
        play.tap("X");
        play.tap("Удалить");
        play.tapStyle("AgreeMagaz");
        // Deletion is refused while morpheus is still a member; test i repeats it once he has been
        // put out.
        play.until(() -> play.shows("Сначала исключите всех участников"));
        tank.disconnect();
    }

    @Test(timeout = 90000)
    public void g_theLeaderPromotesAndPutsOut() throws Exception {
        play.tap("Профиль");
        play.until(() -> play.shows("morpheus"));
        play.tap("morpheus");
        play.tap("Повысить");
        play.tapStyle("AgreeMagaz");
        play.until(() -> play.shows("Игрок повышен"));
        // The promotion raises morpheus's rank on the server to 1, and the demotion below returns
        // it to 0.
        GameHarness.waitFor(() -> play.server.accounts.get("morpheus").rank == 1);
        play.until(() -> play.shows("morpheus"));
        play.tap("morpheus");
        play.tap("Понизить");
        play.tapStyle("AgreeMagaz");
        play.until(() -> play.shows("Игрок понижен"));
        GameHarness.waitFor(() -> play.server.accounts.get("morpheus").rank == 0);
        play.until(() -> play.shows("morpheus"));
        // The member list is shown again after each answer, so morpheus is tapped again for every
        // action.
        play.tap("morpheus");
        play.tap("Изгнать");
        play.tapStyle("AgreeMagaz");
        play.until(() -> play.shows("Игрок изгнан"));
        // Being put out must reach morpheus's own client as clanMember false and remove him on the
        // server.
        GameHarness.waitFor(() -> heard.contains("morpheus clanMember false") && !clan("Зион").members.contains("morpheus"));
    }

    @Test(timeout = 240000)
    public void g_zAClanTaskDoneAtTheTableGivesAClanChest() throws Exception {
        play.tapStyle("Back");
        play.until(() -> play.shows("Карта"));
        play.tapStyle("Exit");
        play.until(() -> play.game.getScreen() == play.game.battleScreen);
        // The clan's task, filled at login: win in the mafia's team without losing an ally.
        play.logout();
        play.enter();
        play.until(() -> play.game.battleScreen.clanTaskOne != null && play.game.battleScreen.clanTaskOne.getTargetCount() == 1);
        // Plays as role 1 with the card mafia.jpg from the МАФИЯ section; bots fill the other
        // three seats.
        play.playAs(1, "mafia.jpg", "МАФИЯ");
        play.until(() -> AssetLoader.phase == 8);
        // Seat 3 is chosen in phase 8, so the vote below must go to a different seat.
        play.choose(3);
        play.until(() -> AssetLoader.phase == 20);
        // Takes the first seat holding role 2 unless it is seat 3, then the last seat holding 2
        // unless it is seat 3, else the first seat holding 4. Example: roles [1, 4, 0, 2] give
        // indexOf(2) = 3 and lastIndexOf(2) = 3, so the vote goes to seat 1.
        int victim = play.table().roles.indexOf(2) != 3 ? play.table().roles.indexOf(2) : play.table().roles.lastIndexOf(2) != 3
                ? play.table().roles.lastIndexOf(2) : play.table().roles.indexOf(4);
        play.until(() -> AssetLoader.phase == 4 && play.game.playScreen.isAwaitingVote);
        play.choose(victim);
        play.until(() -> AssetLoader.phase == 31 && play.shows("Покинуть игру"));
        // Winning the game should add exactly one clan chest to the lobby's count.
        play.until(() -> play.game.battleScreen.clanChestCount == 1);
        // The clan's other task (three wins in the mafia's team) moved on by one.
        play.until(() -> play.game.battleScreen.clanTaskTwo != null && play.game.battleScreen.clanTaskTwo.getPlayerIndex() == 1);
        play.tap("Покинуть игру");
        play.until(() -> play.game.getScreen() == play.game.battleScreen);
        // The clan chest, opened from the lobby's inventory.
        play.tap("Профиль");
        play.until(() -> play.shows("1x"));
        Thread.sleep(300);
        play.onRender(() -> { // the inventory's last entry: the clan chest (the task's ticket stands first)
            com.badlogic.gdx.scenes.scene2d.Actor count = play.shown().stream().filter(a -> "1x".equals(GameHarness.text(a))).reduce((a, b) -> b).get();
            // Taps the actor right after the last "1x" label in its row, which is the chest's
            // picture.
            GameHarness.tap(count.getParent().getChildren().get(count.getParent().getChildren().indexOf(count, true) + 1));
            return null;
        });
        play.tapStyle("AgreeMagaz");
        // Opening the chest uses it up, so the count returns to 0.
        play.until(() -> play.shows("ПОЗДРАВЛЯЕМ!") && play.game.battleScreen.clanChestCount == 0);
        play.tap("Далее");
    }

    @Test(timeout = 90000)
    public void h_theCityMapAZoneAndItsOwnersProfile() throws Exception {
        play.tapStyle("Clan");
        play.until(() -> play.shows("Карта"));
        play.tap("Карта");
        play.until(() -> play.game.getScreen() == play.game.cityScreen);
        // A pause before the first tap, for the city screen to be laid out.
        Thread.sleep(1500);
        // A zone of the Криминал side: the other clan, with more tokens, has taken it in its war.
        play.tap("Бар");
        play.until(() -> play.shows("Навуходоносор"));
        play.tap("Навуходоносор");
        // Tapping the zone's owner opens that clan's profile, which lists trinity.
        play.until(() -> play.game.getScreen() == play.game.menuScreen && play.shows("trinity"));
    }

    @Test(timeout = 90000)
    public void i_deleteTheClanOnceAlone() throws Exception {
        play.tapStyle("Back");
        play.until(() -> play.shows("Удалить"));
        // Now that morpheus is gone and neo is alone, the deletion goes through.
        play.tap("Удалить");
        play.tapStyle("AgreeMagaz");
        play.until(() -> play.shows("Вы успешно удалили клан") && !play.game.battleScreen.inClan);
        // The clan's tasks are gone from the profile with it.
        play.until(() -> play.game.battleScreen.clanTaskOne == null && play.game.battleScreen.clanTaskTwo == null);
        // An admin's notice reaches the clan screen (it stands over the screen for 8 s, so last).
        play.server.announce("Клановые войны начнутся завтра");
        play.until(() -> play.shows("Клановые войны начнутся завтра"));
        // The clan is gone on the server as well, so clan("Зион") could no longer be called.
        assertTrue(play.server.clans.values().stream().noneMatch(c -> c.name.equals("Зион")));
    }
}
