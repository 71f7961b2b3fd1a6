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
    }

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
        return profile;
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
        System.out.println("Mafia server stand-in on 127.0.0.1:" + server.io.getConfiguration().getPort());
    }
}
