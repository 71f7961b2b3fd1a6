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
        final Map<String, Object> lobby = new LinkedHashMap<>();
        /** The nick colours owned, as "#RRGGBB": true. */
        final Map<String, Object> colors = new LinkedHashMap<>();
        /** Today's tasks, [{id, done}], and whether the player has yet to see them. */
        final List<Map<String, Object>> tasks = new ArrayList<>();
        boolean newTasks;
        LocalDate tasksDay;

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

    /** The per-role game totals, under the two names the profile reads them by. */
    static final String[] ROLE_TOTALS = {"roleGames", "mafiaGames", "roleTotal3", "findMafiaGames",
            "killedCiviliansGames", "infoRoleGames", "roleTotal7", "doubleVotesGames", "burnedGames",
            "executedGames", "roleTotal11", "detectedGames", "revealedGames", "tempSkinIndex",
            "defendedGames", "alibiGames", "civilianGames", "doctorGames", "detectiveGames",
            "killerGames", "donGames", "escortGames", "doubleVoteGames", "burnerGames",
            "executionerGames", "votedGames", "detectorGames", "informerGames", "silencerGames",
            "berserkGames"};

    interface Handler {
        void handle(SocketIOClient client, List<Object> args) throws Exception;
    }

    final SocketIOServer io;
    final Properties settings;
    final Random random = new Random();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** The codes sent "by mail", by e-mail for a registration and by login for a password reset. */
    public final Map<String, String> codes = new HashMap<>();
    /** The lobby chat's last lines, sent with the news. */
    final List<Object> lobbyChat = new ArrayList<>();
    /** This week's finished games: all of them, won by the town, by the mafia, by a neutral. */
    final int[] weekStats = new int[4];

    public MafiaServer(int port, Properties settings) {
        this.settings = settings;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        io = new SocketIOServer(config);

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
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("message", args.get(0));
            line.put("author", account.login);
            line.put("colorNick", "[" + account.lobby.getOrDefault("colorHex", "#FFFFFF") + "]");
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
                io.getRoomOperations("lobby").sendEvent("LobbyScreen.setOnlineCount", online());
            }
        });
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
                "classicTicketCount", "ratingCount", "opinionsLeft", "praiseCount", "complaintCount"}) {
            lobby.put(key, 0);
        }
        lobby.put("vipStatus", "");
        for (String key : ROLE_TOTALS) lobby.put(key, 0);
        for (String key : HATS) lobby.put(key, false);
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
        profile.put("online", online());
        profile.put("colors", account.colors);
        profile.put("tasks", account.tasks);
        profile.put("newTasks", account.newTasks);
        account.newTasks = false;
        return profile;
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

    /** An admin's notice to everyone in the lobby (typed on the stand-in's console). */
    public synchronized void announce(String text) {
        io.getRoomOperations("lobby").sendEvent("LobbyScreen.showMessage", text);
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
