package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.MultiTypeEventListener;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * A stand-in for the game's server, which is not part of this project: plain Java on
 * netty-socketio, everything in memory. It answers the events the client sends with the messages
 * the client's SocketHandler listens for, built from the request and what it keeps. Having no mail,
 * it prints the codes it "sends" on its console.
 *
 * Start: java -cp ... server.MafiaServer PORT. Settings are system properties (or the Properties
 * given to the constructor): version (the newest client version, older ones are told to update),
 * banned (logins, comma separated), banReason.
 */
public class MafiaServer {

    /** One registered player. */
    public static class Account {
        String login;
        String password;
        String email;
        SocketIOClient client;
        /** The lobby's fields as the client names them: money, chips, counts, stats, mail. */
        public final Map<String, Object> lobby = new LinkedHashMap<>();
        /** The nick colours owned, as "#RRGGBB": true. */
        final Map<String, Object> colors = new LinkedHashMap<>();
        /** Today's tasks, [{id, done}], and whether the player has yet to see them. */
        final List<Map<String, Object>> tasks = new ArrayList<>();
        boolean newTasks;
        LocalDate tasksDay;
        /** The looks the last search sent: hat, shirt, nick colour, and the card of each role. */
        String hat = "no", shirt = "0", color = "#FFFFFF";
        List<Object> cards = new ArrayList<>();
        /** The role asked for (0 any) and when the search began, while searching. */
        int searchMode;
        long searchSince;
        Room room;
        /** The clan (0 none) and the rank in it: 0 member, 1 co-leader, 2 leader. */
        public int clan, rank;

        int get(String field) {
            return (Integer) lobby.get(field);
        }

        void add(String field, int amount) {
            lobby.put(field, get(field) + amount);
        }
    }

    /** The shop's hats 1..11, then 37 and 38, as the lobby's owned flags name them. */
    static final String[] HATS = {"babyHatOwned", "mafiaHatOwned", "klinkaHatOwned", "mrHatOwned", "usaHatOwned",
            "sheriffHatOwned", "shutHatOwned", "sombreroHatOwned", "paintHatOwned", "vikingHatOwned",
            "witchHatOwned", "fireUnlocked", "lisUnlocked"};
    static final List<Integer> HAT_PRICES = Arrays.asList(100, 150, 150, 200, 200, 250, 250, 300, 300, 350, 350, 5, 5);
    static final List<Integer> SHIRT_PRICES = java.util.Collections.nCopies(21, 200);
    static final List<Integer> CHEST_PRICES = Arrays.asList(300, 400, 500, 600, 3);
    static final List<Integer> TICKET_PRICES = Arrays.asList(50, 100);
    /** The items priced in chips; all others cost money. */
    static final List<Integer> CHIP_ITEMS = Arrays.asList(37, 38, 41);
    static final int COINS_PER_CHIP = 10;
    /** The nick colours a chest can give. */
    static final String[] COLORS = {"#FC0FC0", "#AD734B", "#026AA7", "#F80000", "#EC7B1C", "#43B581",
            "#7FFF00", "#00FFFF", "#FF6347", "#FFFF00", "#9946AD", "#808080"};

    /** How many times each daily task (by id 1..20) must be met, and those that add a ticket. */
    static final int[] TASK_TARGETS = {0, 3, 3, 1, 4, 1, 3, 3, 4, 4, 3, 1, 1, 3, 1, 8, 10, 1, 3, 1, 1};
    static final List<Integer> TICKET_TASKS = Arrays.asList(3, 5, 8, 10, 11, 14, 18);

    /** Each role's own card, by role number 1..16. */
    static final String[] CARDS = {"Unknown.jpg", "mafia.jpg", "mirn.jpg", "doctor.jpg", "sheriff.jpg", "maniac.jpg",
            "don.jpg", "putana.jpg", "mer.jpg", "fireman.jpg", "hameleon.jpg", "shut.jpg", "detective.jpg",
            "donoschik.jpg", "pacifier.jpg", "berserk.jpg", "pacifist.jpg"};
    /** The mafia's roles, who know each other. */
    static final List<Integer> MAFIA = Arrays.asList(1, 6, 9, 10, 14, 15);

    /**
     * The per-role game totals by role 1..16, under the names the profile reads them by: the one of
     * its win/loss line, then the one of its "Игр:" label where that is another.
     */
    static final String[][] ROLE_TOTALS = {{"roleGames"}, {"mafiaGames", "civilianGames"}, {"roleTotal3", "doctorGames"},
            {"findMafiaGames", "detectiveGames"}, {"killedCiviliansGames", "killerGames"}, {"infoRoleGames", "donGames"},
            {"roleTotal7", "escortGames"}, {"doubleVotesGames", "doubleVoteGames"}, {"burnedGames", "burnerGames"},
            {"executedGames", "executionerGames"}, {"roleTotal11", "votedGames"}, {"detectedGames", "detectorGames"},
            {"revealedGames", "informerGames"}, {"tempSkinIndex", "silencerGames"}, {"defendedGames", "berserkGames"},
            {"alibiGames"}};
    /** The profile's own counter of each role 1..16, the line under its win/loss line. */
    static final String[] ROLE_COUNTERS = {"civiliansWithRoleKilled", "civilianMafiaVotes", "citizensSaved", "mafiaFound",
            "citizensKilled", "infoRolesFound", "civiliansServed", "doubleVotes", "citizensBurned", "executedWithRole",
            "votesReceived", "mafiaDetected", "mafiaRevealed", "infoRolesSilenced", "defenseRolesKilled", "alibiSaved"};
    /** The town's roles other than the plain civilian, and those of them that protect, as the client groups them. */
    static final List<Integer> TOWN_ROLES = Arrays.asList(3, 4, 7, 8, 12, 13, 16), PROTECTORS = Arrays.asList(3, 7);

    /** A room: its seats in order (players by login, bots by name), owner, and who is ready. */
    public static class Room {
        public int id;
        public String name, pass;
        boolean classic, listed = true;
        int seats;
        String owner;
        public final List<String> players = new ArrayList<>();
        final java.util.Set<String> ready = new java.util.HashSet<>();
        boolean started;
        java.util.concurrent.ScheduledFuture<?> bots, readyWait;
        // The game, once dealt: each seat's role, who lives, the table's settings, and its log.
        public List<Integer> roles;
        public boolean[] alive;
        Map<String, Object> table;
        final List<Object> log = new ArrayList<>();
        /** What the seats chose in the step running now: night targets or votes, by seat. */
        final Map<Integer, Integer> choices = new HashMap<>();
        final List<Integer> candidates = new ArrayList<>();
        final java.util.Set<Integer> left = new java.util.HashSet<>();
        public final java.util.Set<Integer> shielded = new java.util.HashSet<>(), noDoubleVote = new java.util.HashSet<>();
        final Map<Integer, Integer> disguise = new HashMap<>();
        /** The town's checks that found the mafia tonight, by the seat that checked. */
        final List<Integer> found = new ArrayList<>();
        /** The seat whose vote the mayor doubles today (his own unless he gave it away). */
        public Integer doubled;
        /** The step running now: night, speech (and the seat speaking), vote, verdict, end. */
        String step = "";
        int speaker = -1, round;
        java.util.concurrent.ScheduledFuture<?> next;
    }

    /** A clan: its side (0 Закон, 1 Криминал), its ranks, its purse, shop, chat and requests. */
    public static class Clan {
        public int id;
        public String name, banner = "null";
        int fraction, authority, tokens;
        public int role;
        String leader;
        public final List<String> members = new ArrayList<>(), coleaders = new ArrayList<>();
        public final Map<String, Object> upgrades = new LinkedHashMap<>();
        final List<Object> history = new ArrayList<>();
        public final List<Map<String, Object>> requests = new ArrayList<>();
        /** The clan's tasks, [{id, done}], as many as its upgrade allows; any member's games move them. */
        final List<Map<String, Object>> tasks = new ArrayList<>();
    }

    /** A zone of the city: its owner clan (0 the state) and the time of its next war. */
    static class Zone {
        int id, owner;
        long warTime;
    }

    interface Handler {
        void handle(SocketIOClient client, List<Object> args) throws Exception;
    }

    final SocketIOServer io;
    final Properties settings;
    final Random random = new Random();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The codes sent "by mail", by e-mail for a registration and by login for a password reset. */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final Map<Integer, Clan> clans = new LinkedHashMap<>();
    final List<Zone> zones = new ArrayList<>();
    int lastClan;
    /** The clan shop's prices in authority: the five upgrades, then the 17 banners. */
    static final List<Integer> UPGRADE_PRICES = Arrays.asList(500, 700, 900, 1200, 1500);
    static final List<Integer> BANNER_PRICES = java.util.Collections.nCopies(17, 300);
    static final String[] UPGRADE_TEXTS = {"Вы увеличили вместимость клана на 10", "Вы увеличили количество заместителей",
            "Вы увеличили количество заданий", "Вы купили Бонус к монетам в играх",
            "Вы купили расширение для клана:\nОбщая клановая роль"};
    static final String[] ZONE_NAMES = {"Госпиталь", "Полицейский участок", "Отель", "Университет", "Пожарная станция",
            "Здание суда", "Библиотека", "Бар", "Черный рынок", "Бордель", "Тату-салон", "Кладбище", "Казино",
            "Оружейный магазин", "Порт", "Завод", "Автосервис", "Ресторан", "Банк", "Лаборатория", "Радиовышка"};
    int lastRoom;
    public final List<Account> searching = new ArrayList<>();
    /** The waits of the last matches, for a search's average. */
    final List<Integer> waits = new ArrayList<>();
    final java.util.concurrent.ScheduledExecutorService clock = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
    /** The lobby chat's last lines, sent with the news. */
    final List<Object> lobbyChat = new ArrayList<>();
    /** This week's finished games: all of them, won by the town, by the mafia, by a neutral. */
    final int[] weekStats = new int[4];

    public MafiaServer(int port, Properties settings) {
        this.settings = settings;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        for (int id = 0; id < 21; id++) {
            Zone zone = new Zone();
            zone.id = id;
            zone.warTime = System.currentTimeMillis() / 1000 + setting("warEvery", 86400);
            zones.add(zone);
        }

        on("sendEmailCode", (client, args) -> {
            String email = (String) args.get(0);
            codes.put(email, mailCode(email));
            loginMessage(client, "Код отправлен на почту " + email);
        });
        on("register", (client, args) -> {
            Map<String, Object> form = map(args.get(0));
            String login = (String) form.get("login");
            if (!String.valueOf(form.get("code")).equals(codes.get((String) form.get("email")))) {
                loginMessage(client, "Неверный код из почты");
            } else if (accounts.containsKey(login)) {
                loginMessage(client, "Этот логин уже занят");
            } else {
                codes.remove((String) form.get("email"));
                Account account = new Account();
                account.login = login;
                account.password = (String) form.get("password");
                account.email = (String) form.get("email");
                newProfile(account);
                accounts.put(login, account);
                client.sendEvent("LoginScreen.playIntro");
            }
        });
        on("ekOp6IT9MT", (client, args) -> {
            Map<String, Object> form = map(args.get(0));
            Account account = accounts.get((String) form.get("login"));
            if (((Number) form.get("version")).doubleValue() < Double.parseDouble(settings.getProperty("version", "70"))) {
                loginMessage(client, "Вышло обновление! Нажмите, чтобы скачать новую версию.");
            } else if (account == null || !account.password.equals(form.get("password"))) {
                loginMessage(client, "Неверный логин или пароль");
            } else if (Arrays.asList(settings.getProperty("banned", "").split(",")).contains(account.login)) {
                client.sendEvent("BlockedAccountWindow", LocalDate.now().plusDays(30).toString(),
                        settings.getProperty("banReason", "нарушение правил игры"));
            } else {
                account.client = client;
                client.set("login", account.login);
                dealTasks(account);
                client.joinRoom("lobby");
                if (account.room != null && (!account.room.started || "end".equals(account.room.step))) account.room = null;
                if (account.room != null) {
                    account.room.left.add(account.room.players.indexOf(account.login));
                    client.sendEvent("LobbyScreen.openResultWindow", account.room.id);
                }
                client.sendEvent("loginAccepted", profile(account));
                io.getRoomOperations("lobby").sendEvent("LobbyScreen.setOnlineCount", online());
            }
        });
        on("4UjZspuOOB", (client, args) -> {
            if (player(client) == null) return;
            client.sendEvent("LobbyScreen.showStatistics", lobbyChat, weekStats[0], weekStats[1], weekStats[2], weekStats[3]);
        });
        on("JzLmLDWA2P", (client, args) -> {
            Account account = player(client);
            if (account == null) return;
            Map<String, Object> line = chatLine(account, args.get(0));
            lobbyChat.add(line);
            if (lobbyChat.size() > 50) lobbyChat.remove(0);
            io.getRoomOperations("lobby").sendEvent("LobbyScreen.addChatMessage", line);
        });
        on("IW399yMO01", (client, args) -> {
            if (player(client) == null) return;
            client.sendEvent("LobbyScreen.showRankings", ranking("experience", "mmr"), ranking("rating", "mmrClassic"));
        });
        on("buyItem", (client, args) -> {
            Account account = player(client);
            if (account == null) return;
            int item = (Integer) args.get(0), count = Math.max(1, (Integer) args.get(1));
            String field;
            int price;
            if (item >= 1 && item <= 11 || item == 37 || item == 38) {
                int index = item <= 11 ? item - 1 : item - 26;
                field = HATS[index];
                price = HAT_PRICES.get(index);
            } else if (item >= 12 && item <= 30 || item == 39 || item == 40) {
                int index = item <= 30 ? item - 12 : item - 20;
                field = "ownsSkin" + (index + 1);
                price = SHIRT_PRICES.get(index);
            } else if (item >= 33 && item <= 36 || item == 41) {
                int index = item == 41 ? 4 : item - 33;
                field = "chest" + (index + 1) + "Count";
                price = CHEST_PRICES.get(index);
            } else if (item == 31 || item == 32) {
                field = item == 31 ? "classicTicketCount" : "coins";
                price = TICKET_PRICES.get(item - 31);
            } else {
                return;
            }
            String purse = CHIP_ITEMS.contains(item) ? "chipCount" : "balance";
            boolean counted = account.lobby.get(field) instanceof Integer;
            int cost = price * (counted ? count : 1);
            if (account.get(purse) < cost || !counted && Boolean.TRUE.equals(account.lobby.get(field))) {
                client.sendEvent("LobbyScreen.showBigMessage", "Недостаточно средств");
                return;
            }
            account.add(purse, -cost);
            if (counted) account.add(field, count); else account.lobby.put(field, true);
            Map<String, Object> changed = new LinkedHashMap<>();
            changed.put(field, account.lobby.get(field));
            changed.put("balance", account.get("balance"));
            changed.put("chipCount", account.get("chipCount"));
            client.sendEvent("itemBought", changed);
        });
        on("convertChips", (client, args) -> {
            Account account = player(client);
            int chips = (Integer) args.get(0);
            if (account == null || chips < 1 || account.get("chipCount") < chips) return;
            account.add("chipCount", -chips);
            account.add("balance", chips * COINS_PER_CHIP);
            client.sendEvent("LobbyScreen.setPlace", account.get("chipCount"));
            client.sendEvent("LobbyScreen.setRating", account.get("balance"));
            client.sendEvent("LobbyScreen.showBigMessage", "Обмен выполнен: +" + chips * COINS_PER_CHIP + " монет");
        });
        on("openChest", (client, args) -> {
            Account account = player(client);
            int chest = (Integer) args.get(0);
            String field = chest == 6 ? "clanChestCount" : "chest" + chest + "Count";
            if (account == null || !account.lobby.containsKey(field) || account.get(field) < 1) {
                client.sendEvent("LobbyScreen.showBigMessage", "Сундук не найден");
                return;
            }
            account.add(field, -1);
            client.sendEvent("LobbyScreen.showChestReward", chestRewards(account, chest), chest);
            client.sendEvent("LobbyScreen.setRating", account.get("balance"));
            client.sendEvent("LobbyScreen.setPlace", account.get("chipCount"));
        });
        on("RRzS3YyI20", (client, args) -> {
            Account account = player(client);
            if (account == null) return;
            codes.put(account.login, mailCode(account.email));
            client.sendEvent("LobbyScreen.showBigMessage", "Код отправлен на почту");
        });
        on("RRzS3YyI23", (client, args) -> {
            Account account = player(client);
            Map<String, Object> form = map(args.get(0));
            if (account == null) return;
            if (!String.valueOf(form.get("code")).equals(codes.get(account.login))) {
                client.sendEvent("LobbyScreen.showBigMessage", "Неверный код из почты");
                return;
            }
            codes.remove(account.login);
            account.password = (String) form.get("password");
            mail(account, "Безопасность", "Пароль аккаунта изменён " + LocalDate.now() + ".");
            client.sendEvent("LobbyScreen.showBigMessage", "Пароль изменён");
        });
        io.addDisconnectListener(client -> {
            synchronized (MafiaServer.this) {
                Account account = player(client);
                if (account != null) {
                    searching.remove(account);
                    if (account.room != null && !account.room.started) leave(account.room, account.login, "");
                }
                io.getRoomOperations("lobby").sendEvent("LobbyScreen.setOnlineCount", online());
            }
        });
        on("4jssyDdOB", (client, args) -> {
            if (player(client) == null) return;
            List<Object> infos = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (!room.listed || room.started) continue;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", room.id);
                info.put("name", room.name);
                info.put("numberPlayersInRoom", room.players.size());
                info.put("numberPlayer", room.seats);
                info.put("withPass", !room.pass.isEmpty());
                infos.add(info);
            }
            client.sendEvent("LobbyScreen.showRoomList", new ArrayList<>(), infos);
        });
        on("ds78HD98", (client, args) -> {
            Account account = free(player(client));
            if (account == null || account.room != null) return;
            Map<String, Object> form = map(args.get(0));
            Room room = new Room();
            room.id = ++lastRoom;
            room.name = (String) form.get("name");
            room.pass = String.valueOf(form.get("pass"));
            room.classic = Boolean.TRUE.equals(form.get("isClassic"));
            room.seats = setting(room.classic ? "classicSeats" : "roomSeats", room.classic ? 10 : 8);
            room.owner = account.login;
            rooms.put(room.id, room);
            join(room, account);
        });
        on("DSF7sdg9y", (client, args) -> {
            Account account = free(player(client));
            Room room = rooms.get((Integer) args.get(0));
            if (account == null || account.room != null) return;
            if (room == null || room.started) {
                client.sendEvent("LobbyScreen.showBigMessage", "Комната уже закрыта");
            } else if (!room.pass.isEmpty() && !room.pass.equals(args.get(1))) {
                client.sendEvent("LobbyScreen.showBigMessage", "Неверный пароль");
            } else if (room.players.size() >= room.seats) {
                client.sendEvent("LobbyScreen.showBigMessage", "Комната заполнена");
            } else {
                join(room, account);
            }
        });
        on("jn78GFDI", (client, args) -> {
            Account account = player(client);
            if (account == null || account.room == null) return;
            toRoom(account.room, "RoomScreen.addChatMessage", chatLine(account, args.get(0)));
        });
        on("asd4537", (client, args) -> {
            Account account = player(client);
            if (account == null || account.room == null || account.room.started) return;
            ready(account.room, account.login);
        });
        on("f8GDb", (client, args) -> {
            Account account = player(client);
            Room room = account == null ? null : account.room;
            if (room == null || room.started || !account.login.equals(room.owner) || !room.players.contains((String) args.get(0))) return;
            leave(room, (String) args.get(0), "Вас выгнали из комнаты");
        });
        on("uc7054QFxi", (client, args) -> {
            Account account = player(client);
            if (account == null || account.room == null) return;
            Room room = account.room;
            if (!room.started) {
                leave(room, account.login, "");
                return;
            }
            // From the table: a game still running keeps the seat, and the lobby offers the way back.
            int seat = room.players.indexOf(account.login);
            account.room = "end".equals(room.step) ? null : room;
            room.left.add(seat);
            if (account.room != null) client.sendEvent("LobbyScreen.openResultWindow", room.id);
            client.sendEvent("toLobby", "");
            client.sendEvent("LobbyScreen.setRating", account.get("balance"));
            client.sendEvent("LobbyScreen.setPlace", account.get("chipCount"));
        });
        on("aaNSkOtuig", (client, args) -> {
            Account account = free(player(client));
            if (account == null || account.room != null || searching.contains(account)) return;
            account.searchMode = (Integer) args.get(0);
            account.hat = String.valueOf(args.get(1));
            account.shirt = String.valueOf(args.get(2));
            account.color = String.valueOf(args.get(3));
            account.cards = args.size() > 5 && args.get(5) instanceof List ? new ArrayList<>((List<?>) args.get(5)) : new ArrayList<>();
            account.searchSince = System.currentTimeMillis();
            searching.add(account);
            int average = waits.isEmpty() ? setting("botWait", 30)
                    : (int) waits.stream().mapToInt(Integer::intValue).average().getAsDouble();
            client.sendEvent("LobbyScreen.showSearchTimer", average);
            clock.schedule(() -> later(this::match), setting("botWait", 30), java.util.concurrent.TimeUnit.SECONDS);
            match();
        });
        on("5aNZ3YS70v", (client, args) -> {
            Room room = table(client, "night");
            int seat = seat(room, client);
            if (room == null || !MAFIA.contains(room.roles.get(seat))) return;
            room.choices.put(seat, (Integer) args.get(0));
            for (int mate : team(room)) send(room, mate, "PlayerActor.incrementThrows", (Integer) args.get(0));
        });
        on("YJfoKAWmYf", (client, args) -> {
            Room room = table(client, "night");
            int seat = seat(room, client);
            if (room == null || !MAFIA.contains(room.roles.get(seat))) return;
            for (int mate : team(room)) send(room, mate, "GameScreen.showPlayerMessage", seatLine("IndexOfPlayer", seat, args.get(0)));
        });
        on("tXYuaO4xHL", (client, args) -> {
            Room room = table(client, "night");
            int seat = seat(room, client), target = (Integer) args.get(0);
            if (room == null || !room.alive[seat]) return;
            int role = room.roles.get(seat);
            room.choices.put(seat, target);
            if (role == 4 || role == 6) {
                // The check: the sheriff learns mafia or not, the don whether it is the sheriff.
                int seen = room.disguise.getOrDefault(target, room.roles.get(target));
                boolean found = role == 4 ? MAFIA.contains(seen) : seen == 4;
                if (found && role == 4) room.found.add(seat);
                if (found) count(room, seat);
                client.sendEvent("checkResult", target, found ? CARDS[seen] : "");
            } else {
                client.sendEvent("GameScreen.changePhase", role == 3 ? 16 : role == 5 ? 10 : 12);
            }
        });
        on("asln1245", (client, args) -> {
            Room room = table(client, null);
            int seat = seat(room, client);
            if (room == null || !room.alive[seat]) return;
            // The maniac's shield on himself, or the mayor's double vote given to a seat.
            if (room.roles.get(seat) == 5 && (Integer) args.get(0) == seat) room.shielded.add(seat);
            if (room.roles.get(seat) == 8) room.doubled = (Integer) args.get(0);
        });
        on("adsm45", (client, args) -> {
            Room room = table(client, null);
            if (room != null) room.noDoubleVote.add(seat(room, client));
        });
        on("ad1255", (client, args) -> {
            Room room = table(client, null);
            int seat = seat(room, client), role = (Integer) args.get(0);
            if (room == null || room.roles.get(seat) != 10) return;
            room.disguise.put(seat, role);
            client.sendEvent("disguise", MAFIA.contains(role) ? "right" : "left", CARDS[role]);
        });
        on("9k0Dxh60hy", (client, args) -> {
            Room room = table(client, "speech");
            int seat = seat(room, client);
            if (room == null || !room.alive[seat]) return;
            if (room.speaker == seat) {
                toTable(room, "GameScreen.showMonolog", seatLine("IndexOfMonolog", seat, args.get(0)));
                room.log.add(entry(1, "i", seat, "msg", args.get(0)));
                room.next.cancel(false);
                after(room, 1, () -> speak(room, seat + 1));
            } else if (room.speaker < 0) {
                toTable(room, "GameScreen.showPlayerMessage", seatLine("IndexOfPlayer", seat, args.get(0)));
                room.log.add(entry(1, "i", seat, "msg", args.get(0), "blgn", true));
            }
        });
        on("a52ja45", (client, args) -> {
            Room room = table(client, "speech");
            if (room == null || !room.classic) return;
            room.candidates.add((Integer) args.get(0));
            toTable(room, "PlayerActor.incrementMisses", (Integer) args.get(0));
            room.log.add(entry(9, "i", seat(room, client), "v", args.get(0)));
        });
        on("ulIYDYslsj", (client, args) -> {
            Room room = table(client, "vote");
            int seat = seat(room, client);
            if (room == null || !room.alive[seat] || room.speaker != seat) return;
            room.next.cancel(false);
            vote(room, seat, (Integer) args.get(0));
        });
        on("4yXjeffuVe", (client, args) -> {
            Room room = table(client, "verdict");
            int seat = seat(room, client);
            if (room == null || !room.alive[seat] || room.choices.containsKey(seat)) return;
            room.choices.put(seat, (Integer) args.get(0));
            Map<String, Object> vote = new LinkedHashMap<>();
            vote.put("KazPomilRevote", args.get(0));
            toTable(room, "VoteScreen2.countVote", vote);
            room.log.add(entry(3, "i", seat, "v", args.get(0)));
        });
        on("m4SZ0eWSeY", (client, args) -> {
            Room room = table(client, null);
            int seat = seat(room, client);
            if (room == null) return;
            Map<String, Object> paint = map(args.get(0));
            for (int other = 0; other < room.seats; other++) {
                if (other != seat) send(room, other, "paint", seat, paint.get("toPlayer"), paint.get("paint"));
            }
        });
        on("CLjnnujrGq", (client, args) -> {
            Room room = table(client, "end");
            int seat = seat(room, client);
            if (room == null) return;
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("who", seat);
            line.put("author", room.players.get(seat));
            line.put("colorNick", "[" + accounts.get(room.players.get(seat)).color + "]");
            line.put("message", args.get(0));
            toTable(room, "GameScreen.showChatMessage", line);
        });
        on("cafgYnQiNO", (client, args) -> {
            Room room = table(client, "end");
            Account praised = room == null ? null : accounts.get(room.players.get((Integer) args.get(0)));
            if (praised != null) praised.add("praiseCount", 1);
        });
        on("vPTY2dPgKQ", (client, args) -> {
            Room room = table(client, null);
            Map<String, Object> complaint = map(args.get(0));
            Account reported = room == null ? null : accounts.get(room.players.get((Integer) complaint.get("IndexOfReported")));
            if (reported == null) return;
            reported.add("complaintCount", 1);
            System.out.println("complaint on " + reported.login + ": " + complaint.get("reason") + " " + complaint.get("text"));
        });
        on("wPL5tp9wwY", (client, args) -> {
            Room room = table(client, null);
            int seat = seat(room, client);
            if (room == null || room.alive[seat]) return;
            toTable(room, "GameScreen.showLastWord", args.get(0), seat + 1);
            room.log.add(entry(12, "ps", args.get(0), "i", seat));
        });
        on("y2dRK4wqPc", (client, args) -> {
            Account account = player(client);
            Room room = account == null ? null : account.room;
            if (room == null || !room.started || "end".equals(room.step)) return;
            Map<String, Object> replay = new LinkedHashMap<>(room.table);
            List<Object> cards = new ArrayList<>();
            for (int role : room.roles) cards.add(CARDS[role]);
            replay.put("RolePlayers", cards);
            client.sendEvent("AssetLoader.startGame", room.log, replay, room.players);
        });
        on("loadClans", (client, args) -> {
            if (player(client) == null) return;
            client.sendEvent("ClanScreen.showSearch");
            client.sendEvent("ClanScreen.showClanList", clanRows(clans.values()));
        });
        on("searchClans", (client, args) -> {
            if (player(client) == null) return;
            String text = String.valueOf(args.get(0)).toLowerCase();
            Map<String, Object> filter = map(args.get(1));
            List<Clan> found = new ArrayList<>();
            for (Clan clan : clans.values()) {
                boolean full = clan.members.size() >= (Integer) clan.upgrades.get("maxMembers");
                if (!clan.name.toLowerCase().contains(text)) continue;
                if ("Закон".equals(filter.get("fraction")) && clan.fraction != 0 || "Криминал".equals(filter.get("fraction")) && clan.fraction != 1) continue;
                if ("Да".equals(filter.get("havePlace")) && full || "Нет".equals(filter.get("havePlace")) && !full) continue;
                found.add(clan);
            }
            for (String key : new String[]{"members", "tokens"}) {
                java.util.Comparator<Clan> by = java.util.Comparator.comparingInt(c -> key.equals("members") ? c.members.size() : c.tokens);
                if ("Возрастание".equals(filter.get(key))) found.sort(by);
                if ("Убывание".equals(filter.get(key))) found.sort(by.reversed());
            }
            client.sendEvent("ClanScreen.showClanList", clanRows(found));
        });
        on("loadProfileClan", (client, args) -> {
            Clan clan = clans.get((Integer) args.get(0));
            if (player(client) == null || clan == null) return;
            List<Object> players = new ArrayList<>();
            for (String name : clan.members) {
                Account member = accounts.get(name);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", name);
                row.put("online", member.client != null && member.client.isChannelOpen());
                row.put("rank", member.rank);
                row.put("mmr", member.get("experience"));
                row.put("tokens", 0);
                players.add(row);
            }
            client.sendEvent("ClanScreen.showProfile", clanProfile(clan), players);
        });
        on("sendRequestClan", (client, args) -> {
            Account account = player(client);
            Clan clan = clans.get((Integer) args.get(0));
            if (account == null || clan == null) return;
            if (account.clan != 0) {
                client.sendEvent("ClanScreen.showMessage", "Вы уже состоите в клане");
            } else if (clan.members.size() >= (Integer) clan.upgrades.get("maxMembers")) {
                client.sendEvent("ClanScreen.showMessage", "Клан заполнен");
            } else if (clan.requests.stream().anyMatch(r -> r.get("name").equals(account.login))) {
                client.sendEvent("ClanScreen.showMessage", "Вы уже подали заявку");
            } else {
                Map<String, Object> request = new LinkedHashMap<>();
                request.put("name", account.login);
                request.put("mmr", account.get("experience"));
                clan.requests.add(request);
                client.sendEvent("ClanScreen.showMessage", "Заявка отправлена");
            }
        });
        on("createClan", (client, args) -> {
            Account account = player(client);
            String name = String.valueOf(args.get(0));
            if (account == null || account.clan != 0) return;
            if (account.get("balance") < 1000) {
                client.sendEvent("ClanScreen.showMessage", "Недостаточно монет");
            } else if (account.get("winCount") + account.get("lossCount") < setting("clanAfterGames", 5)) {
                client.sendEvent("ClanScreen.showMessage", "Сыграйте хотя бы " + setting("clanAfterGames", 5) + " игр");
            } else if (clans.values().stream().anyMatch(c -> c.name.equalsIgnoreCase(name))) {
                client.sendEvent("ClanScreen.showMessage", "Название занято");
            } else {
                Clan clan = new Clan();
                clan.id = ++lastClan;
                clan.name = name;
                clan.fraction = "Криминал".equals(args.get(1)) ? 1 : 0;
                clan.authority = setting("clanAuthority", 1000);
                clan.tokens = setting("clanTokens", 0);
                clan.leader = account.login;
                clan.members.add(account.login);
                clan.upgrades.put("maxMembers", 20);
                clan.upgrades.put("coleaders", 1);
                clan.upgrades.put("tasks", 1);
                clan.upgrades.put("bonus", 0);
                clan.upgrades.put("role", 0);
                clan.upgrades.put("banners", new ArrayList<>());
                for (String id : settings.getProperty("clanTasks", String.valueOf(1 + random.nextInt(20))).split(",")) {
                    Map<String, Object> task = new LinkedHashMap<>();
                    task.put("id", Integer.parseInt(id.trim()));
                    task.put("done", 0);
                    clan.tasks.add(task);
                }
                clans.put(clan.id, clan);
                account.clan = clan.id;
                account.rank = 2;
                account.add("balance", -1000);
                client.sendEvent("LobbyScreen.setRating", account.get("balance"));
                client.sendEvent("ClanScreen.onClanCreated");
            }
        });
        on("loadMyClan", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            if (clan == null) return;
            client.sendEvent("ClanScreen.loadClanData", membership(account));
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("name", clan.name);
            home.put("fraction", clan.fraction);
            home.put("authority", clan.authority);
            home.put("role", clan.role);
            home.put("tokens", clan.tokens);
            home.put("leader", clan.leader);
            home.put("coleaders", clan.coleaders);
            home.put("members", clan.members);
            home.put("upgrades", clan.upgrades);
            home.put("logo", "null");
            home.put("banner", clan.banner);
            home.put("historyMessages", clan.history);
            int online = (int) clan.members.stream().filter(n -> accounts.get(n).client != null && accounts.get(n).client.isChannelOpen()).count();
            client.sendEvent("ClanScreen.showClan", home, online);
        });
        on("dsmno29fb", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            if (clan == null) return;
            Map<String, Object> line = chatLine(account, args.get(0));
            clan.history.add(line);
            if (clan.history.size() > 50) clan.history.remove(0);
            toClan(clan, "ClanScreen.addChatMessage", line);
        });
        on("loadClanRequests", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            if (clan != null && account.rank > 0) client.sendEvent("ClanScreen.showRequests", clan.requests);
        });
        on("acceptRequestClan", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            Account joining = accounts.get(String.valueOf(args.get(0)));
            if (clan == null || account.rank == 0 || joining == null) return;
            clan.requests.removeIf(r -> r.get("name").equals(joining.login));
            if (joining.clan != 0 || clan.members.size() >= (Integer) clan.upgrades.get("maxMembers")) {
                client.sendEvent("ClanScreen.showMessage", "Игрока нельзя принять");
                return;
            }
            clan.members.add(joining.login);
            joining.clan = clan.id;
            joining.rank = 0;
            client.sendEvent("ClanScreen.showMessage", "Игрок принят в клан");
            if (joining.client != null) joining.client.sendEvent("clanMember", true, membership(joining), "Вас приняли в клан " + clan.name);
        });
        on("rejectRequestClan", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            if (clan == null || account.rank == 0) return;
            clan.requests.removeIf(r -> r.get("name").equals(args.get(0)));
            client.sendEvent("ClanScreen.showMessage", "Заявка отклонена");
        });
        on("changePlayerRank", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            Account member = accounts.get(String.valueOf(args.get(0)));
            if (clan == null || account.rank != 2 || member == null || member.clan != clan.id || member == account) return;
            if (member.rank == 0 && clan.coleaders.size() >= (Integer) clan.upgrades.get("coleaders")) {
                client.sendEvent("ClanScreen.showMessage", "Достигнут лимит заместителей");
                return;
            }
            member.rank = member.rank == 0 ? 1 : 0;
            if (member.rank == 1) clan.coleaders.add(member.login); else clan.coleaders.remove(member.login);
            client.sendEvent("ClanScreen.showMessage", member.rank == 1 ? "Игрок повышен" : "Игрок понижен");
            if (member.client != null) member.client.sendEvent("ClanScreen.loadClanData", membership(member));
        });
        on("kickPlayerClan", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            Account member = accounts.get(String.valueOf(args.get(0)));
            if (clan == null || account.rank == 0 || member == null || member.clan != clan.id || member.rank >= account.rank) return;
            removeMember(clan, member, "Вас исключили из клана " + clan.name);
            client.sendEvent("ClanScreen.showMessage", "Игрок изгнан");
        });
        on("leaveClan", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            if (clan == null) return;
            if (account.rank == 2) {
                client.sendEvent("ClanScreen.showMessage", "Лидер не может выйти из клана");
                return;
            }
            removeMember(clan, account, "Вы покинули клан");
        });
        on("deleteClan", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            if (clan == null || account.rank != 2) return;
            if (clan.members.size() > 1) {
                client.sendEvent("ClanScreen.showMessage", "Сначала исключите всех участников");
                return;
            }
            clans.remove(clan.id);
            for (Zone zone : zones) if (zone.owner == clan.id) zone.owner = 0;
            account.clan = 0;
            account.rank = 0;
            client.sendEvent("ClanScreen.onClanDeleted");
        });
        on("setClanRole", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            if (clan == null || account.rank != 2 || (Integer) clan.upgrades.get("role") == 0) return;
            clan.role = (Integer) args.get(0);
            client.sendEvent("ClanScreen.showMessage", "Вы успешно сменили общую\nроль клана");
        });
        on("updateClanBanner", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            if (clan != null && account.rank == 2) clan.banner = String.valueOf(args.get(0));
        });
        on("buyClanUpgrade", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            int n = (Integer) args.get(0);
            if (clan == null || account.rank != 2 || n < 1 || n > 5) return;
            if (clan.authority < UPGRADE_PRICES.get(n - 1)) {
                client.sendEvent("ClanScreen.showMessage", "Недостаточно авторитета");
                return;
            }
            clan.authority -= UPGRADE_PRICES.get(n - 1);
            String key = new String[]{"maxMembers", "coleaders", "tasks", "bonus", "role"}[n - 1];
            clan.upgrades.put(key, (Integer) clan.upgrades.get(key) + (n == 1 ? 10 : 1));
            client.sendEvent("ClanScreen.showMessage", UPGRADE_TEXTS[n - 1]);
        });
        on("buyClanBanner", (client, args) -> {
            Account account = player(client);
            Clan clan = account == null ? null : clans.get(account.clan);
            int n = (Integer) args.get(0);
            if (clan == null || account.rank != 2 || n < 1 || n > 17) return;
            @SuppressWarnings("unchecked")
            List<Object> banners = (List<Object>) clan.upgrades.get("banners");
            if (clan.authority < BANNER_PRICES.get(n - 1) || banners.contains(n)) {
                client.sendEvent("ClanScreen.showMessage", "Недостаточно авторитета");
                return;
            }
            clan.authority -= BANNER_PRICES.get(n - 1);
            banners.add(n);
            client.sendEvent("ClanScreen.showMessage", "Вы купили Баннер #" + n);
        });
        on("loadZones", (client, args) -> {
            if (player(client) == null) return;
            warOver();
            List<Object> attack = new ArrayList<>(), defend = new ArrayList<>();
            long now = System.currentTimeMillis() / 1000;
            for (Zone zone : zones) {
                if (war(zone)) attack.add(zone.id); else if (zone.warTime - now < 86400) defend.add(zone.id);
            }
            client.sendEvent("SyriVexMapScreen.showAttackMarkers", attack, defend);
        });
        on("loadZone", (client, args) -> {
            if (player(client) == null) return;
            warOver();
            Zone zone = zones.get((Integer) args.get(0));
            Clan owner = clans.get(zone.owner);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", zone.id);
            info.put("isWar", war(zone));
            info.put("name", ZONE_NAMES[zone.id]);
            info.put("owner", owner == null ? "" : owner.name);
            info.put("owner_id", owner == null ? 0 : owner.id);
            info.put("war_time", zone.warTime);
            info.put("type", zone.id < 7 ? "mirn" : zone.id < 14 ? "mafia" : "none");
            Map<String, Object> ownerInfo = new LinkedHashMap<>();
            ownerInfo.put("logo", "null");
            ownerInfo.put("banner", owner == null ? "null" : owner.banner);
            ownerInfo.put("fraction", owner == null ? 0 : owner.fraction);
            List<Object> warring = new ArrayList<>();
            for (Clan clan : contenders(zone)) {
                Map<String, Object> row = new LinkedHashMap<>(clanRow(clan));
                row.put("id", clan.id);
                warring.add(row);
            }
            client.sendEvent("SyriVexMapScreen.setZoneData", info, ownerInfo, warring);
        });
        on("9qTLLXwLjI", (client, args) -> searching.remove(player(client)));
        on("requestPasswordReset", (client, args) -> {
            String login = (String) args.get(0);
            if (accounts.containsKey(login)) {
                codes.put(login, mailCode(accounts.get(login).email));
                loginMessage(client, "Код отправлен на почту аккаунта");
            } else {
                loginMessage(client, "Аккаунт не найден");
            }
        });
        on("RRzS3YyISN", (client, args) -> {
            Map<String, Object> form = map(args.get(0));
            String login = (String) form.get("name");
            if (accounts.containsKey(login) && String.valueOf(form.get("code")).equals(codes.get(login))) {
                codes.remove(login);
                accounts.get(login).password = (String) form.get("password");
                loginMessage(client, "Пароль изменён");
            } else {
                loginMessage(client, "Неверный код из почты");
            }
        });
    }

    /** The logged-in player of this connection, or null. */
    Account player(SocketIOClient client) {
        Account account = accounts.get((String) client.get("login"));
        return account != null && account.client == client ? account : null;
    }

    /** A new player's lobby: starting money and chips, no games, a welcome letter. */
    void newProfile(Account account) {
        Map<String, Object> lobby = account.lobby;
        lobby.put("balance", Integer.parseInt(settings.getProperty("startMoney", "1000")));
        lobby.put("chipCount", Integer.parseInt(settings.getProperty("startChips", "10")));
        Map<String, Object> extra = new LinkedHashMap<>();
        for (String key : new String[]{"rnd", "information", "protection", "support", "infomaf", "rm", "solo", "clothes"}) {
            extra.put(key, 0);
        }
        lobby.put("extraData", extra);
        for (String key : new String[]{"chest1Count", "chest2Count", "chest3Count", "chest4Count", "chest5Count",
                "clanChestCount", "vipLevel", "winCount", "lossCount", "experience", "rating", "coins",
                "classicTicketCount", "opinionsLeft", "praiseCount", "complaintCount"}) {
            lobby.put(key, 0);
        }
        lobby.put("vipStatus", "");
        lobby.put("ratingCount", setting("praises", 3));
        for (String[] names : ROLE_TOTALS) for (String key : names) lobby.put(key, 0);
        for (String key : ROLE_COUNTERS) lobby.put(key, 0);
        for (String key : HATS) lobby.put(key, false);
        for (int role = 3; role <= 16; role++) lobby.put("roleEnabled" + role, 1);
        for (int shirt = 1; shirt <= 21; shirt++) lobby.put("ownsSkin" + shirt, false);
        for (int role = 1; role <= 16; role++) lobby.put("roleDone" + role, 0);
        List<Object> mail = new ArrayList<>();
        mail.add(letter("Добро пожаловать!", "Рады видеть тебя в игре, " + account.login + "!"));
        lobby.put("mailMessages", mail);
    }

    static Map<String, Object> letter(String title, String text) {
        Map<String, Object> letter = new LinkedHashMap<>();
        letter.put("t", title);
        letter.put("m", text);
        return letter;
    }

    /**
     * What the login accept carries: the player's lobby fields, and the price lists, news and role
     * lists every player gets, each under the name of the class that holds it on the client.
     */
    Map<String, Object> profile(Account account) {
        Map<String, Object> lobby = new LinkedHashMap<>(account.lobby);
        lobby.put("dataDir", account.login);
        lobby.put("newsIndex", 0);
        lobby.put("searchCounts", new ArrayList<>(java.util.Collections.nCopies(17, 0)));
        Map<String, Object> prices = new LinkedHashMap<>();
        prices.put("news", Arrays.asList(settings.getProperty("news", "Добро пожаловать в Мафию Онлайн!").split("\\|")));
        prices.put("coinsPerChip", 10);
        prices.put("hatPrices", Arrays.asList(100, 150, 150, 200, 200, 250, 250, 300, 300, 350, 350, 5, 5));
        prices.put("shirtPrices", java.util.Collections.nCopies(21, 200));
        prices.put("chestPrices", Arrays.asList(300, 400, 500, 600, 3));
        prices.put("ticketPrices", Arrays.asList(50, 100));
        prices.put("chipPackPrices", Arrays.asList(75, 149, 299, 599, 1490, 2990));
        prices.put("vipPrices", Arrays.asList(99, 249, 449));
        prices.put("chestOrder", Arrays.asList(33, 34, 35, 36, 41));
        Map<String, Object> roles = new LinkedHashMap<>();
        roles.put("itemIds", java.util.Collections.nCopies(16, 1));
        roles.put("ownedItems", new ArrayList<>());
        roles.put("unlockedItems", Arrays.asList(37, 38, 41));
        Map<String, Object> roleList = new LinkedHashMap<>();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 16; i++) ids.add(i);
        roleList.put("ids", ids);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("LobbyScreen", lobby);
        profile.put("ChipRates", prices);
        profile.put("PlayerData", roles);
        profile.put("RoleList", roleList);
        lobby.put("inClan", account.clan != 0);
        prices.put("p", UPGRADE_PRICES);
        profile.put("clanBannerPrices", BANNER_PRICES);
        profile.put("clan", membership(account));
        profile.put("clanTasks", clans.containsKey(account.clan) ? clans.get(account.clan).tasks : new ArrayList<>());
        profile.put("online", online());
        profile.put("colors", account.colors);
        profile.put("tasks", account.tasks);
        profile.put("newTasks", account.newTasks);
        account.newTasks = false;
        return profile;
    }

    int setting(String name, int otherwise) {
        return Integer.parseInt(settings.getProperty(name, String.valueOf(otherwise)));
    }

    /** Runs work from the clock under the server's lock. */
    void later(Runnable work) {
        synchronized (this) {
            try {
                work.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    void toRoom(Room room, String event, Object... data) {
        for (String name : room.players) {
            Account account = accounts.get(name);
            if (account != null && account.client != null) account.client.sendEvent(event, data);
        }
    }

    /** The waiting room's list as RoomScreen.loadPlayers reads it. */
    Map<String, Object> roomList(Room room) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("NamePlayers", new ArrayList<>(room.players));
        list.put("numberPlayer", room.seats);
        list.put("numberPlayersInRoom", room.players.size());
        return list;
    }

    /** A player takes a seat: he sees the room, the others see him come in. */
    void join(Room room, Account account) {
        searching.remove(account);
        room.players.add(account.login);
        account.room = room;
        account.client.sendEvent("RoomScreen.loadPlayers", roomList(room), account.login.equals(room.owner));
        for (String name : room.players) {
            Account other = accounts.get(name);
            if (other != null && other != account) other.client.sendEvent("RoomScreen.updateRoom", 1, account.login);
        }
        waitForBots(room);
        if (room.players.size() == room.seats) askReady(room);
    }

    /** After the wait the setting botWait gives, bots take the seats still free. */
    void waitForBots(Room room) {
        if (room.bots != null) room.bots.cancel(false);
        room.bots = clock.schedule(() -> later(() -> {
            if (room.started || room.players.size() == room.seats || !rooms.containsKey(room.id)) return;
            while (room.players.size() < room.seats) {
                String bot = botName(room);
                room.players.add(bot);
                toRoom(room, "RoomScreen.updateRoom", 1, bot);
            }
            toRoom(room, "RoomScreen.showSystemMessage", "Свободные места заняли боты");
            askReady(room);
        }), setting("botWait", 30), java.util.concurrent.TimeUnit.SECONDS);
    }

    String botName(Room room) {
        for (int n = 1; ; n++) {
            if (!room.players.contains("Бот" + n)) return "Бот" + n;
        }
    }

    boolean bot(String name) {
        return !accounts.containsKey(name);
    }

    /** The room is full: everyone is asked to be ready, bots are at once; who is not, leaves. */
    void askReady(Room room) {
        room.ready.clear();
        toRoom(room, "RoomScreen.updateRoom", 2, "");
        if (room.readyWait != null) room.readyWait.cancel(false);
        room.readyWait = clock.schedule(() -> later(() -> {
            if (room.started || room.players.size() < room.seats) return;
            for (String name : new ArrayList<>(room.players)) {
                if (!room.ready.contains(name)) leave(room, name, "");
            }
        }), setting("readyWait", 10), java.util.concurrent.TimeUnit.SECONDS);
        for (String name : new ArrayList<>(room.players)) {
            if (bot(name)) ready(room, name);
        }
    }

    void ready(Room room, String name) {
        if (room.players.size() < room.seats || !room.ready.add(name)) return;
        toRoom(room, "RoomScreen.updateRoom", 3, "");
        if (room.ready.size() == room.seats) {
            room.readyWait.cancel(false);
            deal(room);
        }
    }

    /** A player leaves the room (or is put out): back to the lobby; an empty room closes. */
    void leave(Room room, String name, String why) {
        room.players.remove(name);
        room.ready.clear();
        Account account = accounts.get(name);
        if (account != null) {
            account.room = null;
            account.client.sendEvent("toLobby", why);
        }
        toRoom(room, "RoomScreen.updateRoom", 0, name);
        if (room.players.stream().allMatch(this::bot)) {
            rooms.remove(room.id);
            if (room.bots != null) room.bots.cancel(false);
        } else if (!room.started) {
            if (name.equals(room.owner)) room.owner = room.players.stream().filter(p -> !bot(p)).findFirst().orElse(null);
            waitForBots(room);
        }
    }

    /**
     * Puts the searching players in a room of the setting searchSeats: at once when there are
     * enough, or with bots in the free seats once the first of them has waited botWait seconds.
     */
    void match() {
        int seats = setting("searchSeats", 8);
        if (searching.isEmpty()) return;
        long waited = System.currentTimeMillis() - searching.get(0).searchSince;
        if (searching.size() < seats && waited < setting("botWait", 30) * 1000L - 100) return;
        Room room = new Room();
        room.id = ++lastRoom;
        room.name = "Поиск";
        room.pass = "";
        room.listed = false;
        room.seats = seats;
        rooms.put(room.id, room);
        List<Account> found = new ArrayList<>(searching.subList(0, Math.min(seats, searching.size())));
        searching.removeAll(found);
        for (Account account : found) {
            waits.add((int) ((System.currentTimeMillis() - account.searchSince) / 1000));
            if (waits.size() > 20) waits.remove(0);
            account.room = room;
            room.players.add(account.login);
        }
        while (room.players.size() < seats) room.players.add(botName(room));
        for (Account account : found) account.client.sendEvent("RoomScreen.loadPlayers", roomList(room), false);
        askReady(room);
    }

    /** Everyone is ready: the roles are dealt and the game begins. */
    void deal(Room room) {
        room.started = true;
        if (room.bots != null) room.bots.cancel(false);
        int seats = room.seats;
        List<Integer> roles = new ArrayList<>();
        if (room.classic) {
            roles.addAll(Arrays.asList(4, 6, 1, 1));
        } else {
            for (int mafia = Math.max(1, seats / 4); mafia > 0; mafia--) roles.add(1);
            if (seats - roles.size() > 2) roles.add(3);
            if (seats - roles.size() > 1) roles.add(4);
        }
        while (roles.size() < seats) roles.add(2);
        java.util.Collections.shuffle(roles, random);
        // A player who searched for a role gets it: from the deal, or in a seat of his side.
        for (int seat = 0; seat < seats; seat++) {
            Account account = accounts.get(room.players.get(seat));
            if (account == null || account.searchMode <= 0 || roles.get(seat) == account.searchMode) continue;
            int other = roles.indexOf(account.searchMode);
            if (other < 0) {
                roles.set(seat, account.searchMode);
            } else {
                java.util.Collections.swap(roles, seat, other);
            }
        }
        if (!roles.contains(1) && !roles.contains(6)) roles.set(roles.indexOf(2), 1);
        List<Object> hats = new ArrayList<>(), colors = new ArrayList<>(), shirts = new ArrayList<>(), need = new ArrayList<>();
        for (String name : room.players) {
            Account account = accounts.get(name);
            hats.add(account == null ? "no" : account.hat);
            colors.add(account == null ? "#FFFFFF" : account.color);
            shirts.add(account == null ? "0" : account.shirt);
        }
        for (int role : roles) if (role > 2) need.add(role);
        room.roles = roles;
        room.alive = new boolean[seats];
        Arrays.fill(room.alive, true);
        Map<String, Object> table = new LinkedHashMap<>();
        room.table = table;
        table.put("numberPlayer", seats);
        table.put("countMBR", java.util.Collections.frequency(roles, 2));
        table.put("countMafia", java.util.Collections.frequency(roles, 1));
        table.put("Mod", room.classic ? 1 : 0);
        table.put("showDeadRoles", true);
        table.put("classicGolosovanie", room.classic);
        table.put("useClothes", true);
        table.put("RoleNeed", need);
        table.put("HatPlayers", hats);
        table.put("ColorHatPlayers", colors);
        table.put("SkinShirt", shirts);
        for (int seat = 0; seat < seats; seat++) {
            Account account = accounts.get(room.players.get(seat));
            if (account == null) continue;
            Map<String, Object> mine = new LinkedHashMap<>();
            mine.put("seat", seat + 1);
            mine.put("role", roles.get(seat));
            mine.put("names", new ArrayList<>(room.players));
            mine.put("card", card(account, roles.get(seat)));
            List<Object> team = new ArrayList<>();
            if (MAFIA.contains(roles.get(seat))) {
                for (int other = 0; other < seats; other++) {
                    if (other == seat || !MAFIA.contains(roles.get(other))) continue;
                    Map<String, Object> mate = new LinkedHashMap<>();
                    mate.put("seat", other + 1);
                    Account mateAccount = accounts.get(room.players.get(other));
                    mate.put("card", mateAccount == null ? CARDS[roles.get(other)] : card(mateAccount, roles.get(other)));
                    team.add(mate);
                }
            }
            mine.put("team", team);
            account.client.sendEvent("RoomScreen.startGame", table, mine);
        }
        after(room, 2, () -> day(room));
    }

    // ---- Clans and the city ----

    Map<String, Object> clanRow(Clan clan) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", clan.id);
        row.put("name", clan.name);
        row.put("logo", "null");
        row.put("banner", clan.banner);
        row.put("members", clan.members.size());
        row.put("maxMembers", clan.upgrades.get("maxMembers"));
        row.put("tokens", clan.tokens);
        row.put("fraction", clan.fraction);
        return row;
    }

    List<Object> clanRows(java.util.Collection<Clan> list) {
        List<Object> rows = new ArrayList<>();
        for (Clan clan : list) rows.add(clanRow(clan));
        return rows;
    }

    Map<String, Object> clanProfile(Clan clan) {
        Map<String, Object> profile = clanRow(clan);
        profile.put("authority", clan.authority);
        int zone = -1;
        for (Zone z : zones) if (z.owner == clan.id) zone = z.id;
        profile.put("zone", zone);
        profile.put("bonus", clan.upgrades.get("bonus"));
        profile.put("tasks", clan.upgrades.get("tasks"));
        profile.put("role", clan.role);
        return profile;
    }

    static Map<String, Object> membership(Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", account.clan);
        info.put("rank", account.rank);
        return info;
    }

    void toClan(Clan clan, String event, Object... data) {
        for (String name : clan.members) {
            Account member = accounts.get(name);
            if (member.client != null) member.client.sendEvent(event, data);
        }
    }

    /** A member leaves or is put out of the clan, and hears of it. */
    void removeMember(Clan clan, Account member, String why) {
        clan.members.remove(member.login);
        clan.coleaders.remove(member.login);
        member.clan = 0;
        member.rank = 0;
        if (member.client != null) member.client.sendEvent("clanMember", false, membership(member), why);
    }

    /** A zone is at war in the hour (the setting warLength, in seconds) before its war time. */
    boolean war(Zone zone) {
        return zone.warTime - System.currentTimeMillis() / 1000 < setting("warLength", 3600);
    }

    /** The clans that may take a zone: those of its side (any side for zones 14..20), most tokens first. */
    List<Clan> contenders(Zone zone) {
        List<Clan> list = new ArrayList<>();
        for (Clan clan : clans.values()) {
            if (zone.id >= 14 || clan.fraction == (zone.id < 7 ? 0 : 1)) list.add(clan);
        }
        list.sort((a, b) -> b.tokens - a.tokens);
        return list;
    }

    /** Each war that has come: the zone goes to the contender with the most tokens, and the next war is set. */
    void warOver() {
        long now = System.currentTimeMillis() / 1000;
        for (Zone zone : zones) {
            if (zone.warTime > now) continue;
            List<Clan> list = contenders(zone);
            if (!list.isEmpty() && list.get(0).tokens > 0) zone.owner = list.get(0).id;
            zone.warTime = now + setting("warEvery", 86400);
        }
    }

    // ---- The game at the table ----

    /** Runs the step after the given seconds, unless the game has moved on or closed. */
    void after(Room room, double seconds, Runnable step) {
        int round = room.round;
        room.next = clock.schedule(() -> later(() -> {
            if (room.round == round && rooms.containsKey(room.id)) step.run();
        }), (long) (seconds * 1000), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    double length(String name, double otherwise) {
        return Double.parseDouble(settings.getProperty(name, String.valueOf(otherwise)));
    }

    /** The room of a player at a table in this step (any step for null), or null. */
    Room table(SocketIOClient client, String step) {
        Account account = player(client);
        Room room = account == null ? null : account.room;
        return room != null && room.started && (step == null || step.equals(room.step)) ? room : null;
    }

    int seat(Room room, SocketIOClient client) {
        return room == null ? -1 : room.players.indexOf((String) client.get("login"));
    }

    /** Sends to the player of a seat, if a player still sits there. */
    void send(Room room, int seat, String event, Object... data) {
        Account account = accounts.get(room.players.get(seat));
        if (account != null && account.room == room && !room.left.contains(seat)) account.client.sendEvent(event, data);
    }

    void toTable(Room room, String event, Object... data) {
        for (int seat = 0; seat < room.seats; seat++) send(room, seat, event, data);
    }

    List<Integer> team(Room room) {
        List<Integer> team = new ArrayList<>();
        for (int seat = 0; seat < room.seats; seat++) if (MAFIA.contains(room.roles.get(seat))) team.add(seat);
        return team;
    }

    List<Integer> living(Room room) {
        List<Integer> living = new ArrayList<>();
        for (int seat = 0; seat < room.seats; seat++) if (room.alive[seat]) living.add(seat);
        return living;
    }

    static Map<String, Object> seatLine(String key, int seat, Object message) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put(key, seat);
        line.put("message", message);
        return line;
    }

    static Map<String, Object> entry(int id, Object... pairs) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", id);
        for (int i = 0; i < pairs.length; i += 2) entry.put((String) pairs[i], pairs[i + 1]);
        return entry;
    }

    /** Whether a living player sits in the seat (a bot or a player who left acts by the rule). */
    boolean human(Room room, int seat) {
        return !bot(room.players.get(seat)) && !room.left.contains(seat);
    }

    /**
     * A bot's pick by a plain rule: the doctor heals the first living seat other than its own; the
     * others take the last living seat that is neither their own nor, for the mafia, of its team.
     */
    int botTarget(Room room, int seat) {
        List<Integer> living = living(room);
        if (room.roles.get(seat) != 3) java.util.Collections.reverse(living);
        for (int other : living) {
            if (other != seat && !(MAFIA.contains(room.roles.get(seat)) && MAFIA.contains(room.roles.get(other)))) return other;
        }
        return seat;
    }

    /** The night: the mafia chooses together, the doctor heals, the sheriff checks, the maniac kills. */
    void night(Room room) {
        room.round++;
        room.step = "night";
        room.choices.clear();
        room.log.add(entry(0, "etap", 6));
        toTable(room, "GameScreen.startNight");
        double turn = length("nightTurn", 20);
        after(room, 1, () -> {
            for (int seat : living(room)) {
                int role = room.roles.get(seat);
                if (!human(room, seat)) {
                    room.choices.put(seat, botTarget(room, seat));
                } else if (MAFIA.contains(role) && role != 6) {
                    send(room, seat, "GameScreen.showMafiaChatHeader");
                    send(room, seat, "GameScreen.startLastSpeechTurn");
                } else if (role == 4 || role == 6) {
                    send(room, seat, "GameScreen.startDetectTurn");
                } else if (role == 3) {
                    send(room, seat, "GameScreen.startHealTurn");
                } else if (role == 5) {
                    send(room, seat, "GameScreen.startKillTurn");
                }
            }
            after(room, turn, () -> dawn(room));
        });
    }

    /** The night's deaths: the mafia's choice and the maniac's, unless the doctor healed them. */
    void dawn(Room room) {
        room.round++;
        Map<Integer, Integer> mafiaVotes = new HashMap<>();
        Integer healed = null, maniac = null;
        for (Map.Entry<Integer, Integer> choice : room.choices.entrySet()) {
            int role = room.roles.get(choice.getKey());
            if (MAFIA.contains(role) && role != 6) mafiaVotes.merge(choice.getValue(), 1, Integer::sum);
            if (role == 3) healed = choice.getValue();
            if (role == 5) maniac = choice.getValue();
        }
        // Who had a turn and let it pass: the turn closes.
        for (int seat : living(room)) {
            if (human(room, seat) && !room.choices.containsKey(seat) && room.roles.get(seat) != 2) send(room, seat, "GameScreen.leaveToLobby");
        }
        Integer shot = mafiaVotes.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(null);
        for (int mate : team(room)) send(room, mate, "GameScreen.playShot", shot == null ? -1 : shot);
        List<Integer> dead = new ArrayList<>();
        for (Integer target : Arrays.asList(shot, maniac)) {
            if (target != null && !target.equals(healed) && !room.shielded.contains(target) && room.alive[target] && !dead.contains(target)) {
                dead.add(target);
            }
        }
        room.shielded.clear();
        die(room, dead, 7, "GameScreen.showNightDeaths");
        for (int seat : room.found) progress(room, seat, 4);
        room.found.clear();
        for (Map.Entry<Integer, Integer> choice : room.choices.entrySet()) {
            int seat = choice.getKey(), role = room.roles.get(seat), victim = room.roles.get(choice.getValue());
            if (role == 3 && choice.getValue().equals(shot) && !MAFIA.contains(room.roles.get(shot))) {
                progress(room, seat, 3);
            }
            // The profile's counters: a townsman with a role shot by a mafioso, a protector by the
            // berserk, the maniac's kill, and a life the doctor saved.
            boolean shotDead = choice.getValue().equals(shot) && dead.contains(shot);
            if (role == 1 && shotDead && TOWN_ROLES.contains(victim) || role == 15 && shotDead && PROTECTORS.contains(victim)
                    || role == 5 && dead.contains(choice.getValue())
                    || role == 3 && (choice.getValue().equals(shot) || choice.getValue().equals(maniac))) {
                count(room, seat);
            }
        }
        after(room, length("deathsPause", 9.5), () -> {
            if (!over(room)) day(room);
        });
    }

    void die(Room room, List<Integer> dead, int logId, String event) {
        List<Object> cards = new ArrayList<>(), entries = new ArrayList<>();
        for (int seat : dead) {
            room.alive[seat] = false;
            cards.add(CARDS[room.roles.get(seat)]);
            entries.add(entry(0, "i", seat));
        }
        room.log.add(entry(logId, "dead", entries));
        if (event != null) toTable(room, event, dead, cards);
    }

    /** The day: each living seat speaks in turn, then the discussion, then the vote. */
    void day(Room room) {
        room.round++;
        room.step = "speech";
        room.candidates.clear();
        // The replay begins with the day itself, and its log with the first speech.
        if (!room.log.isEmpty()) room.log.add(entry(0, "etap", 3));
        toTable(room, "GameScreen.startAccusation");
        after(room, 1, () -> speak(room, 0));
    }

    void speak(Room room, int from) {
        room.round++;
        int seat = from;
        while (seat < room.seats && !room.alive[seat]) seat++;
        if (seat == room.seats) {
            room.speaker = -1;
            toTable(room, "GameScreen.startFinalSpeech");
            after(room, length("speech", 30), () -> voting(room));
            return;
        }
        room.speaker = seat;
        int speaker = seat;
        for (int other = 0; other < room.seats; other++) {
            if (other == seat && human(room, seat)) send(room, other, "GameScreen.startSpeakTurn", seat, (int) length("speech", 30));
            else send(room, other, "GameScreen.runPhaseTask", seat);
        }
        if (human(room, seat)) {
            after(room, length("speech", 30), () -> speak(room, speaker + 1));
        } else {
            after(room, 1, () -> {
                String line = MAFIA.contains(room.roles.get(speaker)) ? "Я мирный, ищите мафию" : "Я мирный житель";
                toTable(room, "GameScreen.showMonolog", seatLine("IndexOfMonolog", speaker, line));
                room.log.add(entry(1, "i", speaker, "msg", line));
                after(room, 1, () -> speak(room, speaker + 1));
            });
        }
    }

    /** The vote: seat after seat names a candidate; the mayor's vote counts twice. */
    void voting(Room room) {
        room.round++;
        room.step = "vote";
        room.choices.clear();
        room.log.add(entry(0, "etap", 4));
        toTable(room, "GameScreen.startVotingRound");
        after(room, 1, () -> nextVoter(room, 0));
    }

    void nextVoter(Room room, int from) {
        room.round++;
        int seat = from;
        while (seat < room.seats && !room.alive[seat]) seat++;
        if (seat == room.seats) {
            room.speaker = -1;
            toTable(room, "GameScreen.resetVoting");
            after(room, 1, () -> verdict(room));
            return;
        }
        room.speaker = seat;
        int voter = seat;
        for (int other = 0; other < room.seats; other++) {
            if (other == seat && human(room, seat)) send(room, other, "GameScreen.startVoteTurn", seat);
            else send(room, other, "GameScreen.showVotingPlayer", seat);
        }
        if (human(room, seat)) {
            after(room, length("vote", 20), () -> nextVoter(room, voter + 1));
        } else {
            // A bot votes with the one lead so far (never against itself or its team); with no lead, or a tie, it abstains.
            Map<Integer, Integer> count = new HashMap<>();
            for (int v : room.choices.values()) if (room.alive[v] && v != voter) count.merge(v, 1, Integer::sum);
            int most = count.values().stream().max(Integer::compare).orElse(0);
            List<Integer> leads = new ArrayList<>();
            count.forEach((v, n) -> {
                if (n == most) leads.add(v);
            });
            Integer lead = leads.size() == 1 ? leads.get(0) : null;
            if (lead == null || MAFIA.contains(room.roles.get(voter)) && MAFIA.contains(room.roles.get(lead))) {
                after(room, 1, () -> nextVoter(room, voter + 1));
            } else {
                after(room, 1, () -> vote(room, voter, lead));
            }
        }
    }

    void vote(Room room, int voter, int target) {
        room.choices.put(voter, target);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("IndexOfVoter", voter);
        result.put("IndexOfVoted", target);
        int weight = weight(room, voter), role = room.roles.get(voter);
        for (int vote = 0; vote < weight; vote++) {
            toTable(room, "GameScreen.showVoteResult", result);
            if (room.roles.get(target) == 11) count(room, target);
        }
        // The profile's counters: a civilian's vote against the mafia, and the mayor's double vote in the town's hands.
        if (role == 2 && MAFIA.contains(room.roles.get(target))) count(room, voter);
        if (weight == 2 && (role == 2 || TOWN_ROLES.contains(role))) count(room, room.roles.indexOf(8));
        room.log.add(entry(2, "i", voter, "v", target));
        after(room, 1, () -> nextVoter(room, voter + 1));
    }

    /** A vote counts twice when a living mayor, who did not cancel it today, doubled that seat. */
    int weight(Room room, int voter) {
        for (int mayor = 0; mayor < room.seats; mayor++) {
            if (room.roles.get(mayor) != 8 || !room.alive[mayor] || room.noDoubleVote.contains(mayor)) continue;
            if (voter == (room.doubled != null ? room.doubled : mayor)) return 2;
        }
        return 1;
    }

    /** The candidates with the most votes go to the verdict: one is executed, several are voted on. */
    void verdict(Room room) {
        room.round++;
        Map<Integer, Integer> count = new HashMap<>();
        for (Map.Entry<Integer, Integer> vote : room.choices.entrySet()) count.merge(vote.getValue(), weight(room, vote.getKey()), Integer::sum);
        room.noDoubleVote.clear();
        room.doubled = null;
        int most = count.values().stream().max(Integer::compare).orElse(0);
        room.candidates.clear();
        for (int seat = 0; seat < room.seats && room.candidates.size() < 3; seat++) {
            if (most > 0 && count.getOrDefault(seat, 0) == most) room.candidates.add(seat);
        }
        if (room.candidates.isEmpty()) {
            night(room);
            return;
        }
        room.step = "verdict";
        Map<Integer, Integer> votes = new HashMap<>(room.choices);
        room.choices.clear();
        List<Object> cards = new ArrayList<>();
        for (int seat : room.candidates) cards.add(CARDS[room.roles.get(seat)]);
        toTable(room, "VoteScreen2.show", room.candidates, cards);
        if (room.candidates.size() == 1) {
            die(room, room.candidates, 10, null);
            voteTasks(room, room.candidates, votes);
            after(room, length("verdictPause", 7), () -> afterVerdict(room));
            return;
        }
        for (int seat : living(room)) if (!human(room, seat)) room.choices.put(seat, 1);
        after(room, length("vote", 20), () -> {
            room.round++;
            long kill = room.choices.values().stream().filter(v -> v == 1).count();
            long pardon = room.choices.values().stream().filter(v -> v == 2).count();
            long revote = room.choices.values().stream().filter(v -> v == 3).count();
            if (revote > kill && revote > pardon) {
                toTable(room, "VoteScreen2.toTable");
                after(room, 1, () -> voting(room));
                return;
            }
            toTable(room, "VoteScreen2.resolveRound", kill >= pardon);
            if (kill >= pardon) {
                die(room, new ArrayList<>(room.candidates), 10, null);
                voteTasks(room, room.candidates, votes);
            }
            after(room, length("verdictPause", 7) + 3, () -> afterVerdict(room));
        });
    }

    /** The day's votes against those executed count for the voters' tasks. */
    void voteTasks(Room room, List<Integer> executed, Map<Integer, Integer> votes) {
        for (Map.Entry<Integer, Integer> vote : votes.entrySet()) {
            int voter = vote.getKey(), target = vote.getValue();
            boolean mafiaVoter = MAFIA.contains(room.roles.get(voter)), mafiaTarget = MAFIA.contains(room.roles.get(target));
            if (room.roles.get(voter) == 2 && mafiaTarget) progress(room, voter, 16);
            if (!executed.contains(target)) continue;
            if (room.roles.get(voter) == 10 && TOWN_ROLES.contains(room.roles.get(target))) count(room, voter);
            if (mafiaVoter && !mafiaTarget) progress(room, voter, 10);
            if (!mafiaVoter && room.roles.get(voter) != 5 && mafiaTarget) progress(room, voter, 18);
        }
    }

    void afterVerdict(Room room) {
        room.round++;
        toTable(room, "VoteScreen2.toTable");
        after(room, 1, () -> {
            if (!over(room)) night(room);
        });
    }

    /** Whether a side has won: then every card shows, the result, and the lobby's figures change. */
    boolean over(Room room) {
        int mafia = 0, maniac = 0, town = 0;
        for (int seat : living(room)) {
            int role = room.roles.get(seat);
            if (MAFIA.contains(role)) mafia++; else if (role == 5) maniac++; else town++;
        }
        int result = mafia == 0 && maniac == 0 ? 30 : maniac == 0 && mafia >= town ? 31
                : mafia == 0 && town <= 1 && maniac > 0 ? 32 : 0;
        if (result == 0) return false;
        room.round++;
        room.step = "end";
        room.log.add(entry(8, "win", result));
        weekStats[0]++;
        weekStats[result == 30 ? 1 : result == 31 ? 2 : 3]++;
        List<Object> cards = new ArrayList<>();
        for (int role : room.roles) cards.add(CARDS[role]);
        for (int seat = 0; seat < room.seats; seat++) {
            int role = room.roles.get(seat);
            boolean won = result == 30 ? !MAFIA.contains(role) && role != 5 : result == 31 ? MAFIA.contains(role) : role == 5;
            Account account = accounts.get(room.players.get(seat));
            if (account != null) {
                account.add(won ? "winCount" : "lossCount", 1);
                for (String name : ROLE_TOTALS[role - 1]) account.add(name, 1);
                if (!won) account.add("roleDone" + role, 1);
                account.add("experience", won ? 25 : 5);
                account.add("balance", won ? 50 : 10);
                if (won && clans.containsKey(account.clan)) {
                    clans.get(account.clan).tokens++;
                    clans.get(account.clan).authority += 10;
                }
                if (account.room == room && room.left.contains(seat)) account.room = null; // no game to go back to
            }
            send(room, seat, "revealRoles", cards);
            send(room, seat, "GameScreen.showGameResult", result, won);
            if (!won) continue;
            if (MAFIA.contains(role)) progress(room, seat, 1);
            if (MAFIA.contains(role) && team(room).stream().allMatch(mate -> room.alive[mate])) progress(room, seat, 11);
            if (role == 2) progress(room, seat, 2);
            if (role == 5) progress(room, seat, 5);
            if (account != null && account.searchMode == 0) progress(room, seat, 7);
        }
        return true;
    }

    /** One more of the profile's counter of the seat's role, for the player there (a bot keeps none). */
    void count(Room room, int seat) {
        Account account = accounts.get(room.players.get(seat));
        if (account != null) account.add(ROLE_COUNTERS[room.roles.get(seat) - 1], 1);
    }

    /** The card a player shows for a role: the one his search chose, or the role's own. */
    static String card(Account account, int role) {
        return role < account.cards.size() && !"Unknown.jpg".equals(account.cards.get(role))
                ? String.valueOf(account.cards.get(role)) : CARDS[role];
    }

    /** Everyone, best first, by one of the lobby's figures, as {login, key: figure}. */
    List<Object> ranking(String field, String key) {
        List<Account> sorted = new ArrayList<>(accounts.values());
        sorted.sort((a, b) -> b.get(field) - a.get(field));
        List<Object> rows = new ArrayList<>();
        for (Account account : sorted) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("login", account.login);
            row.put(key, account.get(field));
            rows.add(row);
        }
        return rows;
    }

    /**
     * A chest's rewards, already given: money and chips growing with the chest's number, and a nick
     * colour the player lacks while any is left. The first entry is the reel's empty filler.
     */
    List<Object> chestRewards(Account account, int chest) {
        List<Object> rewards = new ArrayList<>();
        rewards.add(new LinkedHashMap<>());
        int money = 50 * chest + random.nextInt(50), chips = chest;
        account.add("balance", money);
        account.add("chipCount", chips);
        rewards.add(reward(0, "val", money));
        rewards.add(reward(1, "val", chips));
        for (String color : COLORS) {
            if (!account.colors.containsKey(color)) {
                account.colors.put(color, true);
                rewards.add(reward(8, "color", color));
                break;
            }
        }
        return rewards;
    }

    static Map<String, Object> reward(int type, String key, Object value) {
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("type", type);
        reward.put(key, value);
        return reward;
    }

    /**
     * A daily task met once more at the table: its progress shows, and once it is done, its
     * reward (a chip, and for some a ticket) is given and the task shows as finished.
     */
    void progress(Room room, int seat, int task) {
        Account account = accounts.get(room.players.get(seat));
        if (account == null) return;
        Clan clan = clans.get(account.clan);
        for (int slot = 0; clan != null && slot < clan.tasks.size(); slot++) {
            Map<String, Object> entry = clan.tasks.get(slot);
            int done = (Integer) entry.get("done");
            if ((Integer) entry.get("id") != task || done >= TASK_TARGETS[task]) continue;
            entry.put("done", ++done);
            if (done < TASK_TARGETS[task]) {
                send(room, seat, "LobbyScreen.sendRevealChoice", slot, done);
                continue;
            }
            // A clan task done gives every member a clan chest, and its player the task's reward.
            for (String name : clan.members) accounts.get(name).add("clanChestCount", 1);
            account.add("chipCount", 1);
            if (TICKET_TASKS.contains(task)) account.add("classicTicketCount", 1);
            send(room, seat, "LobbyScreen.updateClanTasks", slot, clan.tasks);
            send(room, seat, "clanChest", account.get("clanChestCount"));
        }
        for (int slot = 0; slot < account.tasks.size(); slot++) {
            Map<String, Object> entry = account.tasks.get(slot);
            int done = (Integer) entry.get("done");
            if ((Integer) entry.get("id") != task || done >= TASK_TARGETS[task]) continue;
            entry.put("done", ++done);
            if (done < TASK_TARGETS[task]) {
                send(room, seat, "LobbyScreen.sendHiddenChoice", slot, done);
                continue;
            }
            account.add("chipCount", 1);
            if (TICKET_TASKS.contains(task)) account.add("classicTicketCount", 1);
            send(room, seat, "LobbyScreen.updateTasks", slot, account.tasks);
        }
    }

    /**
     * Three new tasks (ids 1..20) on the first login of a day, once the player has played the
     * games the setting tasksAfterGames asks for (5, as the profile's hint says).
     */
    void dealTasks(Account account) {
        int games = account.get("winCount") + account.get("lossCount");
        if (LocalDate.now().equals(account.tasksDay) || games < Integer.parseInt(settings.getProperty("tasksAfterGames", "5"))) {
            return;
        }
        account.tasksDay = LocalDate.now();
        account.tasks.clear();
        List<Integer> ids = new ArrayList<>();
        for (int id = 1; id <= 20; id++) ids.add(id);
        java.util.Collections.shuffle(ids, random);
        if (settings.containsKey("tasks")) {
            ids.clear();
            for (String id : settings.getProperty("tasks").split(",")) ids.add(Integer.parseInt(id.trim()));
        }
        for (int id : ids.subList(0, 3)) {
            Map<String, Object> task = new LinkedHashMap<>();
            task.put("id", id);
            task.put("done", 0);
            account.tasks.add(task);
        }
        account.newTasks = true;
    }

    void mail(Account account, String title, String text) {
        @SuppressWarnings("unchecked")
        List<Object> letters = (List<Object>) account.lobby.get("mailMessages");
        letters.add(letter(title, text));
    }

    /** An admin's notice to everyone in the lobby, on the clan screen and at the tables (typed on the stand-in's console). */
    public synchronized void announce(String text) {
        io.getRoomOperations("lobby").sendEvent("LobbyScreen.showMessage", text);
        io.getRoomOperations("lobby").sendEvent("ClanScreen.showAnnouncement", text);
        for (Room room : rooms.values()) if (room.started) toTable(room, "GameScreen.showAdminMessage", text);
    }

    /** A chat line as the lobby, the waiting room and the clan show it, in the player's nick colour. */
    static Map<String, Object> chatLine(Account account, Object text) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("message", text);
        line.put("author", account.login);
        line.put("colorNick", "[" + account.color + "]");
        return line;
    }

    /** A player who left a running game and goes on to another gives up the way back. */
    Account free(Account account) {
        if (account != null && account.room != null && account.room.started
                && account.room.left.contains(account.room.players.indexOf(account.login))) {
            account.room = null;
        }
        return account;
    }

    /** The players logged in now. */
    int online() {
        int count = 0;
        for (Account account : accounts.values()) {
            if (account.client != null && account.client.isChannelOpen()) count++;
        }
        return count;
    }

    String mailCode(String email) {
        String code = String.valueOf(10000 + random.nextInt(90000));
        System.out.println("mail to " + email + ": code " + code);
        return code;
    }

    void loginMessage(SocketIOClient client, String text) {
        client.sendEvent("LoginScreen.showMessage", text);
    }

    /** Every event is handled under one lock, in the order it came. */
    void on(String event, Handler handler) {
        Class<?>[] types = new Class<?>[8];
        Arrays.fill(types, Object.class);
        io.addMultiTypeEventListener(event, (MultiTypeEventListener) (client, data, ack) -> {
            synchronized (MafiaServer.this) {
                handler.handle(client, data.getArgs());
            }
        }, types);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object json) {
        return (Map<String, Object>) json;
    }

    public void start() {
        io.start();
    }

    public void stop() {
        clock.shutdownNow();
        io.stop();
    }

    public static void main(String[] args) {
        MafiaServer server = new MafiaServer(Integer.parseInt(args.length > 0 ? args[0] : "3000"), System.getProperties());
        server.start();
        System.out.println("Mafia server stand-in on 127.0.0.1:" + server.io.getConfiguration().getPort()
                + "; a line typed here is an admin notice to the lobby");
        java.util.Scanner console = new java.util.Scanner(System.in);
        while (console.hasNextLine()) server.announce(console.nextLine());
    }
}
