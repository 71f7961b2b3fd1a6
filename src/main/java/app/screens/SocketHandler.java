/*
 * Owns one socket.io client socket to the game server and turns named server events into work on
 * libGDX's render thread through on(). listen() registers the listeners only once, on the first
 * call from login, sendEmailCode or requestPasswordReset. Those emits may come before
 * connectToServer, because socket.io buffers them until the connection opens. The loginAccepted
 * reply and itemBought copy server data straight into LobbyScreen fields and into static tables
 * through fill(), which sets fields by name with reflection. The other listeners drive the login,
 * lobby, room, table, verdict, clan and map screens, and many of them index AssetLoader.players by
 * a seat number taken from the message.
 */
package app.screens;

import app.clan.ClanMemberInfo;
import app.clan.ClanScreen;
import app.tasks.Objective;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import game.ui.BlockedAccountWindow;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.Iterator;

/**
 * The connection to the game server. Each server message has one listener, named after the
 * screen method it reaches, which runs that method on the render thread.
 */
public class SocketHandler {
    /**
     * Made in the constructor but left unconnected until connectToServer calls connect().
     */
    public Socket socket;
    /**
     * Null until the first listen(); a non-null value marks the listeners as registered.
     */
    MainGame game;

    /** A server message whose work runs on the render thread with the message's arguments. */
    interface Reaction {
        /**
         * A JSONException thrown here is rethrown by on() as an unchecked exception on the render
         * thread.
         */
        void run(Object[] args) throws JSONException;
    }

    /**
     * Makes the socket without connecting it. The server's address is the system property
     * mafia.server, by default this machine.
     */
    public SocketHandler() {
        // IO.socket only parses the address here, so a malformed mafia.server value fails this
        // constructor with a RuntimeException.
        try {
            socket = IO.socket(System.getProperty("mafia.server", "http://127.0.0.1:3000"));
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers the listeners once, when the game is first handed to this handler. */
    void listen(final MainGame game) {
        // Without this guard, a second call would register every listener again, and each event
        // would then run twice.
        if (this.game != null) return;
        this.game = game;
        final LoginScreen login = game.missionScreen;
        on("LoginScreen.showMessage", args -> login.showMessage((String) args[0]));
        on("LoginScreen.playIntro", args -> login.playIntro());
        on("BlockedAccountWindow", args -> {
            login.stage.addActor(new BlockedAccountWindow("", game.skin, (String) args[0], (String) args[1]));
            // The panel is unlocked so the player can try again once the blocked-account window
            // has been shown.
            unlockLogin(login);
        });
        // This listener is attached directly, not through on(), so this handler does not post it
        // to the render thread.
        socket.on("LobbyScreen.showStatistics", new VoteEventHandler(this, game));
        on("LobbyScreen.addChatMessage", args -> game.battleScreen.addChatMessage((JSONObject) args[0]));
        on("LobbyScreen.setOnlineCount", args -> game.battleScreen.setOnlineCount((Integer) args[0]));
        on("LobbyScreen.setRating", args -> game.battleScreen.setRating((Integer) args[0]));
        on("LobbyScreen.setPlace", args -> game.battleScreen.setPlace((Integer) args[0]));
        on("LobbyScreen.showMessage", args -> game.battleScreen.showMessage((String) args[0]));
        on("LobbyScreen.showBigMessage", args -> game.battleScreen.showBigMessage((String) args[0]));
        on("LobbyScreen.showRankings", args -> game.battleScreen.showRankings((JSONArray) args[0], (JSONArray) args[1]));
        on("LobbyScreen.showChestReward", args -> game.battleScreen.showChestReward((JSONArray) args[0], (Integer) args[1]));
        on("LobbyScreen.updateTasks", args -> game.battleScreen.updateTasks((Integer) args[0], (JSONArray) args[1]));
        on("LobbyScreen.sendRevealChoice", args -> game.battleScreen.sendRevealChoice((Integer) args[0], (Integer) args[1]));
        on("LobbyScreen.updateClanTasks", args -> game.battleScreen.updateClanTasks((Integer) args[0], (JSONArray) args[1]));
        // A clan chest more, for a clan task done.
        on("clanChest", args -> game.battleScreen.clanChestCount = (Integer) args[0]);
        on("LobbyScreen.sendHiddenChoice", args -> game.battleScreen.sendHiddenChoice((Integer) args[0], (Integer) args[1]));
        // A purchase done: the item owned, what it cost taken, and the shop drawn again.
        on("itemBought", args -> {
            LobbyScreen lobby = game.battleScreen;
            // The fields must be filled first, because the next two calls redraw the coin and chip
            // labels from balance and chipCount.
            fill(lobby, LobbyScreen.class, (JSONObject) args[0]);
            lobby.setRating(lobby.balance);
            lobby.setPlace(lobby.chipCount);
            // dialogWindow2 is null if no purchase dialog was ever opened.
            if (lobby.dialogWindow2 != null) lobby.dialogWindow2.remove();
            lobby.showStatsTab();
        });
        on("LobbyScreen.showRoomList", args -> game.battleScreen.showRoomList((JSONArray) args[0], (JSONArray) args[1]));
        on("LobbyScreen.showSearchTimer", args -> game.battleScreen.showSearchTimer((Integer) args[0]));
        // A seat in a room (joined, made, or found by the search): the waiting room opens.
        on("RoomScreen.loadPlayers", args -> {
            LobbyScreen lobby = game.battleScreen;
            // Taking a seat ends any search that is still running, so the search state is reset
            // before the screen changes.
            if (lobby.searching) lobby.resetSearch();
            lobby.balanceTable.setTouchable(Touchable.enabled);
            // The room screen is made current before it loads the players, and args[1] is passed
            // along as a Boolean flag.
            game.setScreen(game.mapScreen);
            game.mapScreen.loadPlayers((JSONObject) args[0], (Boolean) args[1]);
        });
        on("RoomScreen.updateRoom", args -> game.mapScreen.updateRoom((Integer) args[0], (String) args[1]));
        on("RoomScreen.addChatMessage", args -> game.mapScreen.addChatMessage((JSONObject) args[0]));
        on("RoomScreen.showSystemMessage", args -> game.mapScreen.showSystemMessage((String) args[0]));
        // The deal: the table with its seats, and what only the server knows of them.
        on("RoomScreen.startGame", args -> {
            JSONObject deal = (JSONObject) args[1];
            // seat counts from 1, so seat 3 is AssetLoader.players.get(2). The names array, by
            // contrast, counts from 0 in seat order.
            int seat = deal.getInt("seat");
            // The dealt role replaces the role the search asked for, so the lobby later shows the
            // role actually played.
            game.battleScreen.searchMode = deal.getInt("role");
            game.mapScreen.startGame((JSONObject) args[0], false);
            GameScreen.myPlayerNumber = seat;
            JSONArray names = deal.getJSONArray("names");
            for (int i = 0; i < names.length(); i++) AssetLoader.players.get(i).setPlayerName(names.getString(i));
            // Only the player's own card and the cards of the players listed in team are shown;
            // team members are also marked focused.
            AssetLoader.players.get(seat - 1).selectHat(deal.getString("card"), game);
            JSONArray team = deal.getJSONArray("team");
            for (int i = 0; i < team.length(); i++) {
                PlayerActor mate = AssetLoader.players.get(team.getJSONObject(i).getInt("seat") - 1);
                mate.selectHat(team.getJSONObject(i).getString("card"), game);
                mate.setFocused(true);
            }
            // The shield is available only when the dealt role is 5.
            game.playScreen.shieldAvailable = deal.getInt("role") == 5;
        });
        // Out of a room or a game, with the reason when there is one.
        on("toLobby", args -> {
            game.setScreen(game.battleScreen);
            // An empty string means no reason; args[0] must not be null.
            if (!((String) args[0]).isEmpty()) game.battleScreen.showBigMessage((String) args[0]);
        });
        // The game at the table.
        final GameScreen table = game.playScreen;
        on("GameScreen.startNight", args -> table.startNight());
        on("GameScreen.showMafiaChatHeader", args -> table.showMafiaChatHeader());
        on("GameScreen.startLastSpeechTurn", args -> table.startLastSpeechTurn());
        on("GameScreen.startDetectTurn", args -> {
            // Any running countdown is cancelled before the detect turn begins.
            table.cancelCountdown();
            table.startDetectTurn();
        });
        on("GameScreen.startHealTurn", args -> table.startHealTurn());
        on("GameScreen.startKillTurn", args -> table.startKillTurn());
        on("GameScreen.leaveToLobby", args -> table.leaveToLobby());
        on("GameScreen.playShot", args -> table.playShot((Integer) args[0]));
        on("GameScreen.changePhase", args -> table.changePhase((Integer) args[0]));
        // The answer to a check: an innocent shows the shirt, a find shows its card.
        on("checkResult", args -> {
            String card = (String) args[1];
            // An empty card marks the check as revealing nothing, so revealed is true and no card
            // changes. A non-empty card goes on player args[0]. Both cases then move the table to
            // phase 14.
            game.settingsScreen.revealed = card.isEmpty();
            if (!card.isEmpty()) AssetLoader.players.get((Integer) args[0]).selectHat(card, game);
            table.changePhase(14);
        });
        on("PlayerActor.incrementThrows", args -> AssetLoader.players.get((Integer) args[0]).incrementThrows());
        on("PlayerActor.incrementMisses", args -> AssetLoader.players.get((Integer) args[0]).incrementMisses());
        on("GameScreen.showNightDeaths", args -> table.showNightDeaths((JSONArray) args[0], (JSONArray) args[1]));
        on("GameScreen.startAccusation", args -> table.startAccusation());
        on("GameScreen.runPhaseTask", args -> table.runPhaseTask((Integer) args[0]));
        on("GameScreen.startSpeakTurn", args -> table.startSpeakTurn((Integer) args[0], (Integer) args[1]));
        on("GameScreen.showMonolog", args -> table.showMonolog((JSONObject) args[0]));
        on("GameScreen.startFinalSpeech", args -> table.startFinalSpeech());
        on("GameScreen.showPlayerMessage", args -> table.showPlayerMessage((JSONObject) args[0]));
        on("GameScreen.startVotingRound", args -> table.startVotingRound());
        on("GameScreen.showVotingPlayer", args -> table.showVotingPlayer((Integer) args[0]));
        on("GameScreen.startVoteTurn", args -> table.startVoteTurn((Integer) args[0]));
        on("GameScreen.showVoteResult", args -> table.showVoteResult((JSONObject) args[0]));
        on("GameScreen.resetVoting", args -> table.resetVoting());
        // The verdict: the candidates, with their cards for the reveal.
        on("VoteScreen2.show", args -> {
            VoteScreen2 verdict = game.statsScreen;
            JSONArray candidates = (JSONArray) args[0], cards = (JSONArray) args[1];
            // There are three fixed slots. Candidates beyond the third do not fit, and unfilled
            // slots stay null.
            PlayerActor[] seats = new PlayerActor[3];
            for (int i = 0; i < candidates.length(); i++) {
                seats[i] = AssetLoader.players.get(candidates.getInt(i));
                seats[i].selectHat(cards.getString(i), game);
            }
            verdict.firstPlayer = seats[0];
            verdict.secondPlayer = seats[1];
            verdict.thirdPlayer = seats[2];
            verdict.playerStage = 1;
            // The first stage is always 1, while the second and third are 1 only when that slot
            // holds a player. For example, two candidates give stages 1, 1 and 0.
            verdict.secondStage = seats[1] != null ? 1 : 0;
            verdict.thirdStage = seats[2] != null ? 1 : 0;
            verdict.firstDecided = verdict.secondDecided = verdict.thirdDecided = false;
            game.setScreen(verdict);
        });
        on("VoteScreen2.countVote", args -> game.statsScreen.countVote((JSONObject) args[0]));
        on("VoteScreen2.resolveRound", args -> {
            VoteScreen2 verdict = game.statsScreen;
            boolean killed = (Boolean) args[0];
            // A kill leaves all three undecided (false); no kill marks all three decided before
            // resolveRound runs.
            verdict.firstDecided = verdict.secondDecided = verdict.thirdDecided = !killed;
            verdict.resolveRound();
        });
        on("VoteScreen2.toTable", args -> {
            // This returns to the table only when the verdict screen is still shown, so a late
            // message does not pull the player off another screen.
            if (game.getScreen() == game.statsScreen) game.setScreen(table);
        });
        // The end: every seat's card, then the result on the table.
        on("revealRoles", args -> {
            JSONArray cards = (JSONArray) args[0];
            // Card i goes on player i, one card for each entry in the array.
            for (int i = 0; i < cards.length(); i++) AssetLoader.players.get(i).selectHat(cards.getString(i), game);
        });
        on("GameScreen.showGameResult", args -> {
            // The game result may arrive while the verdict screen is shown, so the table is made
            // current, and its countdown stopped, before the result is drawn.
            if (game.getScreen() != table) game.setScreen(table);
            table.cancelCountdown();
            table.showGameResult((Integer) args[0], (Boolean) args[1]);
        });
        on("GameScreen.showChatMessage", args -> table.showChatMessage((JSONObject) args[0]));
        on("GameScreen.showLastWord", args -> table.showLastWord((String) args[0], (Integer) args[1]));
        on("GameScreen.showAdminMessage", args -> table.showAdminMessage((String) args[0]));
        // Another player's mark on a seat.
        on("paint", args -> {
            PlayerActor painter = AssetLoader.players.get((Integer) args[0]), painted = AssetLoader.players.get((Integer) args[1]);
            // args[0] is the painter's index, args[1] the painted seat's, and args[2] the mark,
            // which is stored on the painter for that seat and also drawn.
            painter.putOffset((Integer) args[1], (Integer) args[2]);
            table.showPaintChoice(painter, painted, (Integer) args[2]);
        });
        // The chameleon's disguise: the card shown on the town's (left) or the mafia's (right) side.
        on("disguise", args -> {
            for (AvatarDrawable card : game.battleScreen.allSkinTextures) {
                // getId is the file name that was asked for, so a skin whose file is missing still
                // matches by name. If there is no match the badge is left as it was; if several
                // match, the last one wins.
                if (!card.getId().equals(args[1])) continue;
                // Only the exact string "left" sets the left badge; any other value sets the right
                // one.
                if ("left".equals(args[0])) table.leftBadge = card; else table.rightBadge = card;
            }
        });
        on("LobbyScreen.openResultWindow", args -> game.battleScreen.openResultWindow((Integer) args[0]));
        on("AssetLoader.startGame", args -> AssetLoader.startGame((JSONArray) args[0], (JSONObject) args[1], (JSONArray) args[2], game));
        // The clan screen and the city map.
        final ClanScreen clans = game.menuScreen;
        on("ClanScreen.showSearch", args -> clans.showSearch());
        on("ClanScreen.showClanList", args -> clans.showClanList((JSONArray) args[0]));
        on("ClanScreen.showProfile", args -> clans.showProfile((JSONObject) args[0], (JSONArray) args[1]));
        on("ClanScreen.showMessage", args -> clans.showMessage((String) args[0]));
        on("ClanScreen.onClanCreated", args -> clans.onClanCreated());
        on("ClanScreen.onClanDeleted", args -> {
            clans.onClanDeleted();
            // The clan's tasks are cleared the same way the clanMember listener clears them when
            // the player leaves a clan.
            game.battleScreen.updateClanTasks(-1, new JSONArray());
        });
        on("ClanScreen.loadClanData", args -> clans.loadClanData((JSONObject) args[0]));
        on("ClanScreen.showClan", args -> clans.showClan((JSONObject) args[0], (Integer) args[1]));
        on("ClanScreen.addChatMessage", args -> clans.addChatMessage((JSONObject) args[0]));
        on("ClanScreen.showRequests", args -> clans.showRequests((JSONArray) args[0]));
        // In a clan or out of it (accepted, put out, or left): the clan screen shows it at once,
        // and out of it the clan's tasks are gone.
        on("clanMember", args -> {
            game.battleScreen.inClan = (Boolean) args[0];
            if (!game.battleScreen.inClan) game.battleScreen.updateClanTasks(-1, new JSONArray());
            // Membership is stored on the lobby first, and the clan data is then loaded for both
            // cases.
            ClanMemberInfo.load(game, (JSONObject) args[1]);
            if (game.getScreen() == clans) {
                // libGDX's setScreen hides and then shows a screen even when it is already
                // current, so this call rebuilds the clan screen with the new membership.
                game.setScreen(clans);
                clans.showMessage((String) args[2]);
            }
        });
        // An admin's notice, shown by the clan screen while it is the screen shown.
        on("ClanScreen.showAnnouncement", args -> {
            // If another screen is shown, the notice is dropped.
            if (game.getScreen() == clans) clans.showAnnouncement((String) args[0]);
        });
        on("SyriVexMapScreen.showAttackMarkers", args -> game.cityScreen.showAttackMarkers((JSONArray) args[0], (JSONArray) args[1]));
        on("SyriVexMapScreen.setZoneData", args -> game.cityScreen.setZoneData((JSONObject) args[0], (JSONObject) args[1], (JSONArray) args[2]));
        on("loginAccepted", args -> {
            JSONObject profile = (JSONObject) args[0];
            LobbyScreen lobby = game.battleScreen;
            // fill sets the LobbyScreen instance fields; the next three calls pass null because
            // the fields of those classes are static.
            fill(lobby, LobbyScreen.class, profile.getJSONObject("LobbyScreen"));
            fill(null, ChipRates.class, profile.getJSONObject("ChipRates"));
            fill(null, PlayerData.class, profile.getJSONObject("PlayerData"));
            fill(null, RoleList.class, profile.getJSONObject("RoleList"));
            JSONArray bannerPrices = profile.getJSONArray("clanBannerPrices");
            // q is cleared and refilled in place, while the lists set by fill are replaced as
            // whole objects.
            ChipRates.q.clear();
            for (int i = 0; i < bannerPrices.length(); i++) ChipRates.q.add(bannerPrices.getInt(i));
            ClanMemberInfo.load(game, profile.getJSONObject("clan"));
            lobby.setRating(lobby.balance);
            lobby.setPlace(lobby.chipCount);
            lobby.setOnlineCount(profile.getInt("online"));
            lobby.levelLabel.setText(lobby.dataDir);
            // true also restores the text colour saved in color.txt.
            lobby.applySavedColors(profile.getJSONObject("colors"), true);
            JSONArray tasks = profile.getJSONArray("tasks");
            for (int slot = 0; slot < 3; slot++) {
                // There are always three slots; when the server sends fewer tasks, the rest are
                // set to null. For example, two tasks leave slot 2 empty.
                lobby.setTask(slot, slot < tasks.length() ? new Objective(tasks.getJSONObject(slot).getInt("id"),
                        tasks.getJSONObject(slot).getInt("done"), game) : null);
            }
            // The server's newTasks flag decides whether the reel set is built.
            if (profile.getBoolean("newTasks")) lobby.createReelSet();
            JSONArray clanTasks = profile.getJSONArray("clanTasks");
            for (int slot = 0; slot < 3; slot++) {
                lobby.setClanTask(slot, slot < clanTasks.length() ? new Objective(clanTasks.getJSONObject(slot).getInt("id"),
                        clanTasks.getJSONObject(slot).getInt("done"), game) : null);
            }
            if (lobby.getSetting("saveData")) {
                // With the saveData setting on, the typed login and password overwrite log.txt and
                // pas.txt in local storage instead of being appended.
                Gdx.files.local("log.txt").writeString(login.loginField.getText(), false);
                Gdx.files.local("pas.txt").writeString(login.passwordField.getText(), false);
            }
            unlockLogin(login);
            // The lobby is shown last, after all its data, labels and tasks are in place.
            game.setScreen(lobby);
        });
    }

    /**
     * Sets each field of the type (of the object, or static with null) that the server's data
     * names to the value it gives.
     */
    private static void fill(Object target, Class<?> type, JSONObject values) throws JSONException {
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // getDeclaredField finds only fields declared on this exact class, not inherited
                // ones. An unknown key becomes a JSONException that names Class.key, and fields
                // set before that point keep their new values.
                Field field = type.getDeclaredField(key);
                field.setAccessible(true);
                // The JSON value is stored as it is, so its runtime type must fit the field's
                // type, such as a JSONArray into a JSONArray field. For a static field, target is
                // ignored.
                field.set(target, values.get(key));
            } catch (ReflectiveOperationException e) {
                throw new JSONException(type.getSimpleName() + "." + key + ": " + e);
            }
        }
    }

    /** The login panel takes input again and its spinner stops. */
    private static void unlockLogin(LoginScreen login) {
        login.panel.setTouchable(Touchable.enabled);
        // Clearing the actions stops the spinner animation, and the null drawable hides it.
        login.glowImage.clearActions();
        login.glowImage.setDrawable(null);
    }

    private void on(String event, final Reaction reaction) {
        socket.on(event, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                // socket.io calls listeners on its own thread, so the work is posted to the render
                // thread together with the captured arguments.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            reaction.run(args);
                        } catch (JSONException e) {
                            // The exception is thrown from inside the posted Runnable, on the
                            // render thread, not on the socket's thread.
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Without e-mail and code a plain login, with the payload of LoginScreen's connected branch;
     * with them the registration. Sent before the connection opens, the event waits in the
     * socket's buffer until it does.
     */
    public void login(String login, String password, String email, String code, double version, MainGame game) {
        // Listeners are registered before the emit, so a reply cannot arrive before there is a
        // listener for it.
        listen(game);
        JSONObject info = new JSONObject();
        try {
            info.put("login", login);
            info.put("password", password);
            info.put("version", version);
            info.put("ad", game.getPlatform().getAdId());
            info.put("id", game.getPlatform().getUserIdentifier());
            // A null email selects a plain login; code is sent only together with an email.
            if (email != null) {
                info.put("email", email);
                info.put("code", code);
            }
        } catch (JSONException e) {
            // A failing put is only printed, and the object is still sent with whatever was put
            // before it failed.
            e.printStackTrace();
        }
        // The event name chooses the branch: a plain login and a registration go out under
        // different names.
        socket.emit(email == null ? "ekOp6IT9MT" : "register", info);
    }

    public void sendEmailCode(String email, MainGame game) {
        listen(game);
        socket.emit("sendEmailCode", email);
    }

    public void requestPasswordReset(String login, MainGame game) {
        listen(game);
        socket.emit("requestPasswordReset", login);
    }

    /**
     * Connects once: a socket already connected or connecting stays as it is. socket.io's own
     * ping keeps the connection alive and reconnects it after a drop.
     */
    public void connectToServer(MainGame game) {
        socket.connect();
    }

    public void startPingTimer(MainGame game) {
        // Connecting is the whole job here; the ping itself comes from socket.io.
        connectToServer(game);
    }
}
