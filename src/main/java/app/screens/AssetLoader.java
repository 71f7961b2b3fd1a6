/*
 * Holds one match's settings, player seats and event log as static state, and replays that log
 * onto the play screen. startGame calls resetState, parseSettings and createPlayers in that order.
 * Resetting zeroes the counters that parsing adds to, and seating needs the player count and
 * per-seat look arrays that parsing reads. It then names the seats, assigns their roles, switches
 * to the play screen and starts a repeating timer task. That task takes one event every 1.5
 * seconds from eventLog and dispatches on its id to play-screen methods, several of which add a
 * line to the chat log; eventIndex and pollTask are shared between the starter and that task.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.popup.MapTouchListener;

/**
 * Declared abstract with only static members, so it is used through the class name alone.
 */
public abstract class AssetLoader {
    /**
     * The role counters are Integer and start null. resetState sets each to 0, which parseSettings
     * needs before it adds to them, because adding to a null Integer throws NullPointerException.
     */
    public static Integer countRole3;
    public static Integer countRole4;
    public static Integer countRole5;
    public static Integer countRole6;
    public static Integer countRole7;
    public static Integer countRole8;
    public static Integer countRole9;
    public static Integer countRole14;
    public static Integer countRole15;
    public static Integer countRole10;
    public static Integer countRole11;
    public static Integer countRole12;
    public static Integer countRole13;
    public static Integer countRole16;
    /**
     * False from resetState until createPlayers has finished seating everyone.
     */
    static boolean loaded;

    /**
     * Per-seat look data from settings, indexed from 0. createPlayers reads entry i for seat i, so
     * each array needs at least as many entries as there are seats.
     */
    public static JSONArray hatPlayers;
    public static JSONArray colorHatPlayers;
    public static JSONArray skinShirtPlayers;
    /**
     * Seats in creation order, which runs clockwise around the table from the left side. Event
     * keys i and v are positions in this list.
     */
    public static ArrayList<PlayerActor> players;
    public static Integer phase;
    public static Integer selectedPlayer;
    public static String stageLabel;
    /**
     * Seat count from numberPlayer. A value of 5 picks the fixed layout in createPlayers, and any
     * other value picks the evenly spaced one. With 0, the float step is infinite and every loop
     * places nobody.
     */
    static Integer playerCount;

    public static Integer mode;
    /**
     * The repeating replay task. startEventPolling and resetState cancel it before it is replaced
     * or rewound.
     */
    public static Timer.Task pollTask;
    public static Integer countMbr;
    /**
     * Position of the next event in eventLog. The poll task advances it, and resetState and
     * startGame set it back to 0.
     */
    private static int eventIndex;
    /**
     * Filled from the same countMBR key as countMbr.
     */
    public static Integer countMbrSecond;

    public static Integer countMafia;
    public static JSONObject gameInfo;
    public static Boolean showDeadRoles;
    public static JSONArray playerNames;
    public static Boolean classicVoting;

    /**
     * Replaces any running poll task with one that first fires after 1.5 seconds and then every
     * 1.5 seconds, handling exactly one event per run. It reads eventLog and players, so startGame
     * sets both before calling it.
     */
    public static void startEventPolling(final MainGame app) {
        // Cancelling first keeps two tasks from advancing the same eventIndex.
        if (pollTask != null) pollTask.cancel();
        pollTask = new Timer().scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                try {
                    // Once every event has been consumed, the task cancels itself. An empty log
                    // stops it on its first run.
                    if (eventIndex >= eventLog.length()) {
                        if (pollTask != null) pollTask.cancel();
                        return;
                    }
                    // eventIndex moves on before the event is handled.
                    JSONObject ev = eventLog.getJSONObject(eventIndex++);
                    Gdx.app.log("CheckAdminGame",ev.toString());
                    int id = ev.getInt("id");
                    // Keys i and v are 0-based seat positions, and chat lines show them plus one.
                    switch (id) {
                        case 12: {
                            // Last word of seat i, passed on as a 1-based seat number.
                            app.playScreen.showLastWord(ev.getString("ps"),ev.getInt("i")+1);
                        }
                        break;
                        case 11:
                        case 1: {
                            // Both index keys carry the same seat i.
                            JSONObject monologStat = new JSONObject();
                            monologStat.put("IndexOfMonolog", ev.getInt("i"));
                            monologStat.put("message", ev.getString("msg"));
                            monologStat.put("IndexOfPlayer", ev.getInt("i"));
                            // With blgn true, the message belongs to the final speech.
                            // Final-speech mode is started only if not already on, and the message
                            // shows after 0.5 seconds. The break then leaves the switch, so
                            // neither showMonolog nor runPhaseTask runs.
                            if(ev.has("blgn") && ev.getBoolean("blgn"))
                            {
                                if(!app.playScreen.isFinalSpeech)
                                    app.playScreen.startFinalSpeech();
                                new Timer().scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {

                                        app.playScreen.showPlayerMessage(monologStat);
                                    }
                                }, 0.5f);
                                break;
                            }
                            // Only id 1 advances the phase task to the next speaker, i+1, when there is one. Id 11
                            // just posts a system message.
                            if(ev.getInt("id")==1) {
                                app.playScreen.showMonolog(monologStat);
                                if (ev.getInt("i") + 1 < players.size()) app.playScreen.runPhaseTask(ev.getInt("i") + 1);
                            }
                            else if(ev.getInt("id")==11)
                            {
                                app.playScreen.showSystemMessage(monologStat);
                            }
                            break;
                        }
                        // Highlights voter i and records that i voted for v.
                        case 2: {
                            app.playScreen.showVotingPlayer(ev.getInt("i"));
                            JSONObject voteStat = new JSONObject();
                            voteStat.put("IndexOfVoter", ev.getInt("i"));
                            voteStat.put("IndexOfVoted", ev.getInt("v"));
                            app.playScreen.showVoteResult(voteStat);
                        }
                        break;
                        case 3: {
                            // v picks the vote label: 2 and 3 have their own, and any other value
                            // keeps the default. For i 4, the line names voter 5.
                            int voter = ev.getInt("i") + 1;
                            String voteTypeStr = "казнь";
                            if (ev.getInt("v") == 2) voteTypeStr = "оправдание";
                            else if (ev.getInt("v") == 3) voteTypeStr = "переголосование";
                            // Each log entry goes on a new chatTable row, 500 wide and wrapped.
                            // The pane is laid out before scrollTo so the new row is counted. A
                            // rectangle at y 0 scrolls to the bottom, where scene2d places the
                            // last row.
                            Label logLine = new Label("[#ffff80] " + voter + " проголосовал за " + voteTypeStr, app.skin, "comicdb20");
                            logLine.setAlignment(Align.center);
                            logLine.setWrap(true);
                            app.playScreen.chatTable.row();
                            app.playScreen.chatTable.add(logLine).center().width(500).padTop(10);
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.scrollTo(0, 0, 0, 0);
                        }
                        break;
                        case 5:
                        case 6: {
                            // The role number is turned into a label by battleScreen.getRoleName.
                            // The actor and target are shown as 1-based seat numbers.
                            int roleType = ev.getInt("role");
                            int actorIndex = ev.getInt("i") + 1;
                            int targetIndex = ev.getInt("v") + 1;
                            String roleName = app.battleScreen.getRoleName(roleType);
                            Label logLine = new Label("[#ffff80] Игрок " + actorIndex + " (" + roleName + ") спецдействие в " + targetIndex, app.skin, "comicdb20");
                            logLine.setAlignment(Align.center);
                            logLine.setWrap(true);
                            app.playScreen.chatTable.row();
                            app.playScreen.chatTable.add(logLine).center().width(500).padTop(10);
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.scrollTo(0, 0, 0, 0);
                        }
                        break;
                        case 7: {
                            // The header is replaced when dead is empty. Otherwise each dead seat
                            // is appended 1-based, so dead entries with i 0 and 4 give the header
                            // followed by " 1 5".
                            String list = "Ночью умерли игроки:";
                            JSONArray dead = ev.getJSONArray("dead");
                            if (dead.length() == 0) list = "Ночью НИКТО НЕ УМЕР";
                            for (int i = 0; i < dead.length(); i++) {
                                list += " " + (dead.getJSONObject(i).getInt("i") + 1);
                                // Each i must be a valid position in players. The actor runs its
                                // death handling and is then marked defeated.
                                PlayerActor gp = (PlayerActor) players.get(dead.getJSONObject(i).getInt("i"));
                                if (gp != null) {
                                    gp.onDeath(app);
                                    gp.setDefeated();
                                }
                            }
                            Label logLine = new Label("[#ffff80] " + list, app.skin, "comicdb20");
                            logLine.setAlignment(Align.center);
                            logLine.setWrap(true);
                            app.playScreen.chatTable.row();
                            app.playScreen.chatTable.add(logLine).center().width(500).padTop(10);
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.scrollTo(0, 0, 0, 0);
                        }
                        break;
                        case 8: {
                            // win is passed on with false as the second argument.
                            app.playScreen.showGameResult(ev.getInt("win"), false);
                        }
                        break;
                        case 10: {
                            // Works like the night report, but for deaths during the day.
                            String list = "Днем умерли игроки:";
                            JSONArray dead = ev.getJSONArray("dead");
                            if (dead.length() == 0) list = "Днем НИКТО НЕ УМЕР";
                            for (int i = 0; i < dead.length(); i++) {
                                list += " " + (dead.getJSONObject(i).getInt("i") + 1);
                                PlayerActor gp = (PlayerActor) players.get(dead.getJSONObject(i).getInt("i"));
                                if (gp != null) {
                                    gp.onDeath(app);
                                    gp.setDefeated();
                                }
                            }
                            Label logLine = new Label("[#ffff80] " + list, app.skin, "comicdb20");
                            logLine.setAlignment(Align.center);
                            logLine.setWrap(true);
                            app.playScreen.chatTable.row();
                            app.playScreen.chatTable.add(logLine).center().width(500).padTop(10);
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.scrollTo(0, 0, 0, 0);
                        }
                        break;
                        case 9: {
                            // Logs that seat i put up seat v, both shown 1-based.
                            Label logLine = new Label("[#ffff80] " + (ev.getInt("i") + 1) + " выставил " + (ev.getInt("v") + 1), app.skin, "comicdb20");
                            logLine.setAlignment(Align.center);
                            logLine.setWrap(true);
                            app.playScreen.chatTable.row();
                            app.playScreen.chatTable.add(logLine).center().width(500).padTop(10);
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.scrollTo(0, 0, 0, 0);
                        }
                        break;
                        case 0: {
                            // etap values 3, 4, 5 and 6 switch the play screen into a new stage.
                            // Any other value leaves the title empty but still logs a line.
                            String title = "";
                            switch (ev.getInt("etap")) {
                                case 3:
                                    if(app.playScreen.currentNightMusic!=null && app.playScreen.currentNightMusic.isPlaying()) app.playScreen.currentNightMusic.stop();
                                    title = "Начался этап монолога";
                                    app.playScreen.startAccusation();
                                    break;
                                case 4:
                                    // As voting starts, every seated player's counts are reset.
                                    app.playScreen.startVotingRound();
                                    title = "Начался этап голосования";
                                    for(PlayerActor gp : (ArrayList<PlayerActor>) players)
                                    {
                                        gp.resetCounts();
                                    }
                                    break;
                                case 5:
                                    title = "Начался баланс (или нет)";
                                    app.playScreen.resetVoting();
                                    // After voting is reset, a separate one-shot timer sets the
                                    // phase to 3 half a second later. Events handled in between
                                    // still see the old phase.
                                    new Timer().scheduleTask(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            setPhase(3);
                                        }
                                    },0.5f);

                                    break;
                                case 6:
                                    title = "Началась ночь";
                                    app.playScreen.startNight();
                                    break;
                            }
                            Label logLine = new Label("[#ffff80] " + title, app.skin, "comicdb20");
                            logLine.setAlignment(Align.center);
                            logLine.setWrap(true);
                            app.playScreen.chatTable.row();
                            app.playScreen.chatTable.add(logLine).center().width(500).padTop(10);
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.layout();
                            app.playScreen.chatScroll.scrollTo(0, 0, 0, 0);
                        }
                        break;
                    }
                } catch (JSONException e) {
                    // A missing key or wrong type in any event is rethrown as a RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        }, 1.5f, 1.5f);
    }

    /**
     * Scans for the seat whose skin index equals GameScreen.myPlayerNumber. createPlayers gives
     * seat i the index i+1, so that number is 1-based. Returns null when no seat matches.
     */
    public static PlayerActor findLocalPlayer() {
        for (int i = 0; i < players.size(); i++) {
            if(((PlayerActor)players.get(i)).getSkinIndex().equals(GameScreen.myPlayerNumber))
            {
                return ((PlayerActor)players.get(i));
            }
        }
        return null;
    }

    /**
     * Read from settings; resetState defaults it to true.
     */
    public static Boolean useClothes;
    /**
     * A flag is true when settings ask for at least one of that role. parseSettings only ever sets
     * them, so resetState clears them between games.
     */
    public static  Boolean hasMafia=false,hasMbr=false,hasRole3=false, hasRole4=false, hasRole5=false, hasRole6=false, hasRole7=false,
            hasRole8=false, hasRole9=false,hasRole10=false, hasRole11=false, hasRole12=false, hasRole13=false,hasRole14=false, hasRole15=false, hasRole16=false;
    /**
     * Synchronized on the class, as createPlayers is, so the two never run at once. Every key is
     * required, and a missing one is rethrown as RuntimeException, leaving the fields read so far
     * updated.
     */
    public static synchronized void parseSettings(JSONObject settings){
        try {
            playerCount = settings.getInt("numberPlayer");
            countMbr = settings.getInt("countMBR");
            countMbrSecond = settings.getInt("countMBR");
            countMafia = settings.getInt("countMafia");
            mode = settings.getInt("Mod");
            showDeadRoles = settings.getBoolean("showDeadRoles");
            classicVoting = settings.getBoolean("classicGolosovanie");
            useClothes = settings.getBoolean("useClothes");
            JSONArray RoleNeed = settings.getJSONArray("RoleNeed");
            // Mafia and MBR presence follows from their counts. A count of 0 leaves the flag as
            // resetState left it.
            if(countMbr>0) hasMbr=true;
            if(countMafia>0) hasMafia=true;
            // Each entry counts once, so repeats add up: [3, 3, 7] gives countRole3 2 and
            // countRole7 1, with both flags set. Values outside 3 to 16 are ignored.
            for(int i=0;i<RoleNeed.length();i++) {
                if(RoleNeed.getInt(i)==3) {hasRole3=true; countRole3+=1;}
                if(RoleNeed.getInt(i)==4) {hasRole4=true; countRole4+=1;}
                if(RoleNeed.getInt(i)==5) {hasRole5=true; countRole5+=1;}
                if(RoleNeed.getInt(i)==6) {hasRole6=true; countRole6+=1;}
                if(RoleNeed.getInt(i)==7) {hasRole7=true; countRole7+=1;}
                if(RoleNeed.getInt(i)==8) {hasRole8=true; countRole8+=1;}
                if(RoleNeed.getInt(i)==9) {hasRole9=true; countRole9+=1;}
                if(RoleNeed.getInt(i)==10) {hasRole10=true; countRole10+=1;}
                if(RoleNeed.getInt(i)==11) {hasRole11=true; countRole11+=1;}
                if(RoleNeed.getInt(i)==12) {hasRole12=true; countRole12+=1;}
                if(RoleNeed.getInt(i)==13) {hasRole13=true; countRole13+=1;}
                if(RoleNeed.getInt(i)==14) {hasRole14=true; countRole14+=1;}
                if(RoleNeed.getInt(i)==15) {hasRole15=true; countRole15+=1;}
                if(RoleNeed.getInt(i)==16) {hasRole16=true; countRole16+=1;}
            }
            hatPlayers = settings.getJSONArray("HatPlayers");
            colorHatPlayers = settings.getJSONArray("ColorHatPlayers");
            skinShirtPlayers = settings.getJSONArray("SkinShirt");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Stops the three play-screen tracks and the two city-screen tracks, skipping any that is null
     * or not playing.
     */
    public static void stopAllMusic(MainGame app){
        if(app.playScreen.voteMusic!=null && app.playScreen.voteMusic.isPlaying()) app.playScreen.voteMusic.stop();
        if(app.playScreen.currentNightMusic!=null && app.playScreen.currentNightMusic.isPlaying()) app.playScreen.currentNightMusic.stop();
        if(app.playScreen.tickMusic!=null && app.playScreen.tickMusic.isPlaying()) app.playScreen.tickMusic.stop();

        if(app.cityScreen.dayMusic!=null && app.cityScreen.dayMusic.isPlaying()) app.cityScreen.dayMusic.stop();
        if(app.cityScreen.nightMusic!=null && app.cityScreen.nightMusic.isPlaying()) app.cityScreen.nightMusic.stop();
    }
    /**
     * Puts the static match state back to defaults and clears the play screen's flags and
     * per-player lists. It cancels polling and rewinds eventIndex, but leaves players, eventLog
     * and gameStarted as they were.
     */
    public static void resetState(MainGame app){
        phase=1;
        selectedPlayer=0;
        mode=0;
        playerCount=0;
        countMbr=0;countMbrSecond=0;countMafia=0;
        countRole3=0;countRole4=0;countRole5=0;countRole6=0;countRole7=0;countRole8=0;countRole9=0;countRole14=0;countRole15=0;
        countRole10=0;countRole11=0;countRole12=0;countRole13=0;countRole16=0;
        loaded=false;
        // Empty look arrays make createPlayers throw on the first seat unless parseSettings has
        // filled them.
        hatPlayers = new JSONArray();
        colorHatPlayers = new JSONArray();
        skinShirtPlayers = new JSONArray();

        showDeadRoles=true;
        classicVoting=false;
        useClothes=true;

        hasMafia=false;hasMbr=false;hasRole3=false; hasRole4=false; hasRole5=false; hasRole6=false; hasRole7=false;
        hasRole8=false;hasRole9=false;hasRole10=false; hasRole11=false; hasRole12=false; hasRole13=false;hasRole14=false; hasRole15=false; hasRole16=false;

        app.playScreen.revealedPaintPanel=false;
        app.playScreen.voteAvailable=false;
        app.playScreen.nightInfoFlag=false;
        app.playScreen.speechSkipFlag=false;
        app.playScreen.isSpectator=false;
        app.playScreen.voteCancelled=false;

        app.playScreen.fireIconPlayers=new ArrayList<>();
        app.playScreen.flameDeathPlayers=new ArrayList<>();
        app.playScreen.skipDeathPlayers=new ArrayList<>();
        app.playScreen.blockedPlayers=new ArrayList<>();
        // Day counter starts at -1 for a new match.
        app.playScreen.dayNumber=-1;
        eventIndex = 0;
        if(pollTask!=null) pollTask.cancel();
    }

    /**
     * Builds a fresh players list for playerCount seats that all share one MapTouchListener. It
     * then gives each seat its number, looks and position adjustments, and finally sets loaded.
     */
    public static synchronized void createPlayers(MainGame app){

        players = new ArrayList<>();
        MapTouchListener playerTouchListener =  new MapTouchListener(app);
        // Five seats get fixed positions, and every other count is spaced along the table outline.
        if(playerCount!=5) {
            // Players are placed at equal steps along the eight sides of the table, each 221.7 long;
            // the part of a step left over at the end of one side carries into the next side.
            float step = 1773.4f / playerCount;
            float carry;
            float last = 0;
            // i starts at 1, so no seat sits on the first corner itself. The loop stops once the
            // next position would pass the end of the side.
            for (int i = 1; i * step <= 221.7f; i++) {
                float pos = i * step;
                PlayerActor actor = new PlayerActor();
                // pos / 221.7 is the fraction along the side, and it maps the first side from (0,
                // 190) to (145, 357.72).
                actor.setX(145f * pos / 221.7f);
                actor.setY(167.72f * pos / 221.7f + 190);
                actor.setWidth(70);
                actor.setHeight(100);
                actor.addListener(playerTouchListener);
                players.add(actor);
                last = pos;
            }
            // carry is the distance from the last seat to the end of the side, so the next side's
            // first seat sits at step minus carry. For 10 players, carry is 44.36 and that seat is
            // at 132.98.
            carry = 221.7f - last;
            last = 0;
            for (int i = 1; i * step - carry <= 221.7f; i++) {
                float pos = i * step - carry;
                PlayerActor actor = new PlayerActor();
                // The second side runs from (145, 357.72) to (365, 380).
                actor.setX(220f * pos / 221.7f + 145);
                actor.setY(22.28f * pos / 221.7f + 357.72f);
                actor.setWidth(70);
                actor.setHeight(100);
                actor.addListener(playerTouchListener);
                players.add(actor);
                last = pos;
            }
            carry = 221.7f - last;
            last = 0;
            for (int i = 1; i * step - carry <= 221.7f; i++) {
                float pos = i * step - carry;
                PlayerActor actor = new PlayerActor();
                // The third side runs from (365, 380) to (585, 357.72).
                actor.setX(pos * 220f / 221.7f + 365);
                actor.setY(380 - pos * 22.28f / 221.7f);
                actor.setWidth(70);
                actor.setHeight(100);
                actor.addListener(playerTouchListener);
                players.add(actor);
                last = pos;
            }
            carry = 221.7f - last;
            last = 0;
            // For 10 players this side takes two seats, at 44.26 and 221.6, because the carry from
            // side three is 133.08. That brings the total to exactly 10.
            for (int i = 1; i * step - carry <= 221.7f; i++) {
                float pos = i * step - carry;
                PlayerActor actor = new PlayerActor();
                // The fourth side runs from (585, 357.72) to (730, 190).
                actor.setX(pos * 145f / 221.7f + 585);
                actor.setY(357.72f - pos * 167.72f / 221.7f);
                actor.setWidth(70);
                actor.setHeight(100);
                actor.addListener(playerTouchListener);
                players.add(actor);
                last = pos;
            }
            carry = 221.7f - last;
            last = 0;
            for (int i = 1; i * step - carry <= 221.7f; i++) {
                float pos = i * step - carry;
                PlayerActor actor = new PlayerActor();
                // The fifth side runs from (730, 190) to (585, 22.28).
                actor.setX(730 - pos * 145f / 221.7f);
                actor.setY(190 - pos * 167.72f / 221.7f);
                actor.setWidth(70);
                actor.setHeight(100);
                actor.addListener(playerTouchListener);
                players.add(actor);
                last = pos;
            }
            carry = 221.7f - last;
            last = 0;
            for (int i = 1; i * step - carry <= 221.7f; i++) {
                float pos = i * step - carry;
                PlayerActor actor = new PlayerActor();
                // The sixth side runs from (585, 22.28) to (365, 0).
                actor.setX(585 - pos * 220f / 221.7f);
                actor.setY(22.28f - pos * 22.28f / 221.7f);
                actor.setWidth(70);
                actor.setHeight(100);
                actor.addListener(playerTouchListener);
                players.add(actor);
                last = pos;
            }
            carry = 221.7f - last;
            last = 0;
            for (int i = 1; i * step - carry <= 221.7f; i++) {
                float pos = i * step - carry;
                PlayerActor actor = new PlayerActor();
                // The seventh side runs from (365, 0) to (145, 22.28).
                actor.setX(365 - pos * 220f / 221.7f);
                actor.setY(pos * 22.28f / 221.7f);
                actor.setWidth(70);
                actor.setHeight(100);
                actor.addListener(playerTouchListener);
                players.add(actor);
                last = pos;
            }
            // The last side keeps no carry because nothing follows it.
            carry = 221.7f - last;
            for (int i = 1; i * step - carry <= 221.7f; i++) {
                float pos = i * step - carry;
                PlayerActor actor = new PlayerActor();
                // The eighth side runs from (145, 22.28) back to (0, 190), where the first side
                // began.
                actor.setX(145 - pos * 145f / 221.7f);
                actor.setY(pos * 167.72f / 221.7f + 22.28f);
                actor.setWidth(70);
                actor.setHeight(100);
                actor.addListener(playerTouchListener);
                players.add(actor);
            }
        }else {
            // Fixed seats for five players: left, top, right, bottom right and bottom left.
            PlayerActor actor = new PlayerActor();
            actor.setX(15);
            actor.setY(190);
            actor.setWidth(70);
            actor.setHeight(100);
            actor.addListener(playerTouchListener);
            players.add(actor);

            actor = new PlayerActor();
            actor.setX(365);
            actor.setY(365);
            actor.setWidth(70);
            actor.setHeight(100);
            actor.addListener(playerTouchListener);
            players.add(actor);

            actor = new PlayerActor();
            actor.setX(715);
            actor.setY(190);
            actor.setWidth(70);
            actor.setHeight(100);
            actor.addListener(playerTouchListener);
            players.add(actor);

            actor = new PlayerActor();
            actor.setX(497);
            actor.setY(5);
            actor.setWidth(70);
            actor.setHeight(100);
            actor.addListener(playerTouchListener);
            players.add(actor);

            actor = new PlayerActor();
            actor.setX(231);
            actor.setY(5);
            actor.setWidth(70);
            actor.setHeight(100);
            actor.addListener(playerTouchListener);
            players.add(actor);
        }
        // Seats are numbered from 1 in list order. Hat, colour tag and skin come from entry i of
        // the look arrays, so arrays shorter than the seat count throw here.
        int i = 0;
        try {
            while (i < players.size()) {
                ((PlayerActor)players.get(i)).setSkinIndex(i+1);
                ((PlayerActor)players.get(i)).setPlayerName(String.valueOf(i+1));
                ((PlayerActor)players.get(i)).setHat(hatPlayers.getString(i),app);
                ((PlayerActor)players.get(i)).setColorTag(colorHatPlayers.getString(i));
                ((PlayerActor)players.get(i)).setSkin(skinShirtPlayers.getString(i),app);

                // A seat with a hat texture is lowered to at most y 360.
                if(((PlayerActor)players.get(i)).getHatTexture()!=null && ((PlayerActor)players.get(i)).getY()>360) ((PlayerActor)players.get(i)).setY(360);
                // The showHat check reads x before the clamp below. So a seat placed past 710 with
                // a hat other than LobbyScreen.defaultCard shows its hat. A seat near x 729.9, as
                // with 10 players, qualifies and is then moved to 710.
                if(((PlayerActor)players.get(i)).getHatTexture()!=null && ((PlayerActor)players.get(i)).getX()>710 && !((PlayerActor)players.get(i)).getHatTexture().equals(LobbyScreen.defaultCard))
                    ((PlayerActor)players.get(i)).setShowHat(true);

                // x is then held within 10 to 710, and the hat position is recomputed from the
                // final coordinates.
                if(((PlayerActor)players.get(i)).getX()<10) ((PlayerActor)players.get(i)).setX(10);
                if(((PlayerActor)players.get(i)).getX()>710) ((PlayerActor)players.get(i)).setX(710);

                ((PlayerActor)players.get(i)).updateHatPosition(app);
                i++;
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        loaded = true;
        Gdx.app.log("Settings","Loaded");
    }

    /**
     * The parameter shadows the static field, hence the class-qualified assignment.
     */
    public static void setPhase(int phase) {
        AssetLoader.phase = phase;
    }

    /**
     * Events replayed by the poll task. Each is an object with an id and id-specific keys such as
     * i, v, dead, win or etap.
     */
    public static JSONArray eventLog;
    public static Set<Integer> endPhases=new HashSet<>();
    public static Set<Integer> pairedRoles=new HashSet<>();
    public static Set<Integer> doubleVoteRoles=new HashSet<>();
    public static Set<Integer> fullTimerRoles=new HashSet<>();
    public static Set<Integer> shooterRoles=new HashSet<>();
    public static Set<Integer> townRoles=new HashSet<>();
    public static Set<Integer> soloRoles=new HashSet<>();
    public static Set<Integer> donRoles=new HashSet<>();
    public static Set<Integer> checkerRoles=new HashSet<>();
    public static Set<Integer> visitorRoles=new HashSet<>();
    public static Set<Integer> votingRoles=new HashSet<>();
     /**
      * resetState does not clear this flag.
      */
     public static boolean gameStarted=false;
    /**
     * The guard returns only when the battle screen is not current and no game has started yet.
     * Once a game has started, later calls run from any screen.
     */
    public static void startGame(JSONArray events, JSONObject settingsObj, JSONArray namesArr, MainGame app) {
        if(!app.getScreen().equals(app.battleScreen) && !gameStarted) return;
        // Reset must come before parsing, which adds to the counters that reset zeroes. Parsing
        // must come before seating, which reads the count and the look arrays.
        AssetLoader.resetState(app);
        AssetLoader.parseSettings(settingsObj);
        AssetLoader.createPlayers(app);
        gameInfo=settingsObj;
        playerNames=namesArr;
        eventLog=events;
        // Names from namesArr replace the numeric names set while seating, and each seat gets the
        // RolePlayers entry at its index. Both arrays need an entry for every seat.
        for(int i=0; i<AssetLoader.players.size(); i++){
            PlayerActor player = (PlayerActor)players.get(i);
            try {
                player.setShielded(true);
                player.setPlayerName(playerNames.getString(i));
                player.selectHat(settingsObj.getJSONArray("RolePlayers").getString(i),app);
                player.setFocused(true);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        app.playScreen.startAccusation();
        gameStarted=true;
        eventIndex=0;
        // These stage actions run only as the battle stage acts. The screen switch therefore comes
        // about a second later, after two half-second fades with touches disabled, while the code
        // below runs at once.
        app.battleScreen.stage.getRoot().addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.fadeOut(0.5f),Actions.parallel(Actions.fadeOut(0.5f)),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    app.setScreen(app.playScreen);
                }
            })));
        try {
            // The first event's seat starts the phase task straight away. An empty events array
            // throws here.
            app.playScreen.runPhaseTask(eventLog.getJSONObject(eventIndex).getInt("i"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Polling then handles that first event and the rest, the first one after 1.5 seconds.
        startEventPolling(app);
    }
}
