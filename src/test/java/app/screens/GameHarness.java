package app.screens;

import com.jalrenia.mafiaonline.DesktopLauncher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;

import server.MafiaServer;

/**
 * The real game from the desktop start, against the server stand-in on a free loopback port, driven
 * as a player drives it: taps through the stage's input at a widget's place, keys typed into the
 * focused field. One game a test class.
 */
public class GameHarness {
    public final MafiaServer server;
    private final int port;
    public MainGame game;
    private Thread app;

    /** Starts the stand-in with these settings on a free port, and clears the game's local files. */
    public GameHarness(Properties settings, String... localFiles) throws Exception {
        // Leaves nothing saved from an earlier run. A file that is missing is passed over, since
        // File.delete then only returns false.
        for (String name : localFiles) new File(name).delete();
        // A returning player: the first-launch hints have been seen.
        StringBuilder seen = new StringBuilder();
        // Forty entries, "/0//1/…/39/", one for each hint index.
        for (int i = 0; i < 40; i++) seen.append('/').append(i).append('/');
        Files.writeString(Paths.get("help.txt"), seen);
        // Port 0 lets the system pick a free port. The socket is closed so the server can bind
        // that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new MafiaServer(port, settings);
        server.start();
    }

    /** Starts the game pointed at the stand-in and waits for its login screen. */
    public GameHarness start() throws Exception {
        // Set before the game is built, so the game connects to this server.
        System.setProperty("mafia.server", "http://127.0.0.1:" + port);
        game = DesktopLauncher.game();
        app = new Thread(() -> DesktopLauncher.start(game));
        // A daemon thread, so a render loop that does not exit cannot keep the JVM alive.
        app.setDaemon(true);
        app.start();
        // missionScreen is checked for null first. Before the screens exist both values are null,
        // and the comparison alone would pass.
        waitFor(() -> game.missionScreen != null && game.getScreen() == game.missionScreen);
        Thread.sleep(1000);
        return this;
    }

    /** Another player, registered and logged in by a second client speaking the protocol. */
    public Socket player(String login, String password) throws Exception {
        Socket other = register(login, password);
        CompletableFuture<Object> accepted = new CompletableFuture<>();
        // Registered before the login is sent, so a fast reply is not missed.
        other.once("loginAccepted", args -> accepted.complete(args[0]));
        other.emit("ekOp6IT9MT", new JSONObject().put("login", login).put("password", password).put("version", 70.0));
        // Throws TimeoutException if no loginAccepted arrives within 20 s.
        accepted.get(20, TimeUnit.SECONDS);
        return other;
    }

    /** Another player, registered by a second client speaking the protocol. */
    public Socket register(String login, String password) throws Exception {
        IO.Options options = new IO.Options();
        // Each player gets a connection of its own, not one shared with an earlier socket to the
        // same address.
        options.forceNew = true;
        Socket other = IO.socket("http://127.0.0.1:" + port, options);
        other.connect();
        String email = login + "@mail.example";
        other.emit("sendEmailCode", email);
        // The code can be read only once the server has "mailed" it into its map.
        waitFor(() -> server.codes.containsKey(email));
        JSONObject form = new JSONObject().put("login", login).put("password", password).put("email", email)
                .put("code", server.codes.get(email)).put("version", 70.0);
        other.emit("register", form);
        // register is only emitted; the account exists once the server has stored it.
        waitFor(() -> server.accounts.containsKey(login));
        return other;
    }

    public void close() throws InterruptedException {
        // Runs only when start ran. The exit is posted so it runs on the render thread, and join
        // waits at most 20 s before the server is stopped regardless.
        if (app != null) {
            Gdx.app.postRunnable(() -> Gdx.app.exit());
            app.join(20000);
        }
        server.stop();
    }

    /**
     * Runs work on the render thread, where scene2d may be touched. A throw comes back wrapped in
     * an ExecutionException, and no result within 20 s gives a TimeoutException.
     */
    public <T> T onRender(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    /**
     * For server-side state. It polls on the calling thread every 100 ms and raises an
     * AssertionError after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(100);
        }
    }

    /** Waits until the render thread sees the condition true (a widget not shown yet is false). */
    public void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!onRender(() -> {
            try {
                return condition.call();
            } catch (AssertionError notYet) {
                return false;
            }
        })) {
            if (System.currentTimeMillis() > end) {
                // On timeout, a screenshot and every shown text go into the failure.
                shot("timed-out");
                throw new AssertionError("timed out (timed-out.png); shown: " + onRender(() -> {
                    StringBuilder texts = new StringBuilder();
                    for (Actor actor : shown()) if (text(actor) != null) texts.append('[').append(text(actor)).append("] ");
                    return texts;
                }));
            }
            Thread.sleep(100);
        }
    }

    /** The visible actors of the screen shown now. */
    public List<Actor> shown() {
        return actors(true);
    }

    /** The visible actors, on the screen or, with onScreen false, scrolled out of it too; then a text prompt over it. */
    public List<Actor> actors(boolean onScreen) {
        List<Actor> into = new ArrayList<>();
        Stage stage = game.getActiveStage();
        if (stage != null) collect(stage.getRoot(), into, onScreen);
        // Prompts are added after the stage's actors, so a search that keeps the last match lands
        // on the prompt over the screen.
        collect(((DesktopLauncher) game.getPlatform()).prompts.getRoot(), into, onScreen);
        return into;
    }

    private static void collect(Group group, List<Actor> into, boolean onScreen) {
        for (Actor actor : group.getChildren()) {
            // The children of a skipped actor are skipped too, since the recursion below is never
            // reached for it.
            if (!actor.isVisible() || actor.getColor().a == 0) continue; // hidden, or faded out
            Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            // Only the centre counts: an actor is on screen when its centre lies within 0..800 by
            // 0..480 in stage units.
            if (!onScreen || at.x >= 0 && at.x <= 800 && at.y >= 0 && at.y <= 480) into.add(actor);
            if (actor instanceof Group) collect((Group) actor, into, onScreen);
        }
    }

    /** Scrolls the lists that hold the text (a row within a column) until the text is in view, as a finger would. */
    public void scrollTo(String text) throws Exception {
        Thread.sleep(250);
        onRender(() -> {
            // actors(false) is used because the text may be scrolled out of view. The match is
            // exact after trimming.
            Actor actor = actors(false).stream().filter(a -> text(a) != null && text.equals(text(a).trim())).findFirst()
                    .orElseThrow(() -> new AssertionError("not there: " + text));
            // Every ScrollPane above the actor is moved, so a row inside a scrolled column is
            // brought in at both levels.
            for (Actor pane = actor.getParent(); pane != null; pane = pane.getParent()) {
                if (!(pane instanceof ScrollPane)) continue;
                ScrollPane scroll = (ScrollPane) pane;
                Vector2 at = actor.localToAscendantCoordinates(scroll.getActor(), new Vector2());
                scroll.scrollTo(at.x, at.y, actor.getWidth(), actor.getHeight(), false, true);
                // Jumps to the new position now instead of animating, so the next tap hits it.
                scroll.updateVisualScroll();
            }
            return null;
        });
    }

    public static String text(Actor actor) {
        if (actor instanceof TextButton) return ((TextButton) actor).getText().toString();
        if (actor instanceof Label) return ((Label) actor).getText().toString();
        // Only buttons and labels have text here; any other actor gives null.
        return null;
    }

    /** Whether a shown label or button holds this text, colour markup aside (on the render thread, as in until). */
    public boolean shows(String text) {
        // Colour tags such as [#ff0000] are stripped, then the text is matched as a substring, so
        // shows("0") holds for any text containing a 0.
        return shown().stream().anyMatch(a -> text(a) != null && text(a).replaceAll("\\[#\\p{XDigit}+\\]", "").contains(text));
    }

    public Actor find(String text) {
        // Exact match after trimming, and the first in shown() order wins. The AssertionError lets
        // until treat a missing widget as not yet shown.
        return shown().stream().filter(a -> text(a) != null && text.equals(text(a).trim())).findFirst()
                .orElseThrow(() -> new AssertionError("not shown: " + text));
    }

    /** Taps the shown widget with this text through the stage's input, as a finger would. */
    public void tap(String text) throws Exception {
        Thread.sleep(250); // a player taps what has been drawn and laid out
        onRender(() -> {
            Actor actor = find(text);
            // A label inside a button is tapped through the button, so the hit search covers the
            // button's whole area.
            tap(actor instanceof Label && actor.getParent() instanceof Button ? actor.getParent() : actor);
            return null;
        });
    }

    /** Taps the actor where it shows: its centre, or else the first point of it not covered. */
    public static void tap(Actor actor) {
        Stage stage = actor.getStage();
        Vector2 point = new Vector2(actor.getWidth() / 2, actor.getHeight() / 2);
        search:
        for (float fy : new float[]{0.5f, 0.75f, 0.9f, 0.25f, 0.1f}) {
            for (float fx : new float[]{0.5f, 0.25f, 0.75f}) {
                Vector2 inStage = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy));
                Actor hit = stage.hit(inStage.x, inStage.y, true);
                if (hit != null && hit.isDescendantOf(actor)) {
                    point.set(actor.getWidth() * fx, actor.getHeight() * fy);
                    break search;
                }
            }
        }
        // Stage.touchDown takes screen coordinates, whose y axis points down.
        Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(point));
        // Down and up at the same point and pointer, which a click listener needs in order to
        // fire.
        stage.touchDown((int) at.x, (int) at.y, 0, 0);
        stage.touchUp((int) at.x, (int) at.y, 0, 0);
    }

    /** Taps the shown button drawn in the skin's style of this name (a button with no text). */
    public void tapStyle(String style) throws Exception {
        Thread.sleep(250);
        onRender(() -> {
            // Matched by identity with the skin's style object, so a button holding a copy of the
            // style does not match.
            Object look = game.skin.get(style, TextButton.TextButtonStyle.class);
            tap(shown().stream().filter(a -> a instanceof Button && ((Button) a).getStyle() == look).findFirst()
                    .orElseThrow(() -> new AssertionError("no button " + style)));
            return null;
        });
    }

    /** Taps the shown picture drawn with the skin's drawable of this name (a swatch, an icon). */
    public void tapDrawable(String name) throws Exception {
        Thread.sleep(250);
        onRender(() -> {
            Object look = game.skin.getDrawable(name);
            tap(shown().stream().filter(a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Image
                    && ((com.badlogic.gdx.scenes.scene2d.ui.Image) a).getDrawable() == look).reduce((first, last) -> last)
                    .orElseThrow(() -> new AssertionError("no picture " + name)));
            return null;
        });
    }

    /** Taps the shown picture of this texture (a role's card). */
    public void tapTexture(com.badlogic.gdx.graphics.Texture texture) throws Exception {
        Thread.sleep(250);
        onRender(() -> {
            tap(shown().stream().filter(a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.Image
                    && ((com.badlogic.gdx.scenes.scene2d.ui.Image) a).getDrawable() instanceof com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
                    && ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) ((com.badlogic.gdx.scenes.scene2d.ui.Image) a).getDrawable())
                            .getRegion().getTexture() == texture).findFirst().orElseThrow(() -> new AssertionError("no card")));
            return null;
        });
    }

    /** Taps the picture of the shop tile whose price row has this caption. */
    public void tapTile(String caption) throws Exception {
        Thread.sleep(250);
        onRender(() -> {
            // The tile is the caption's grandparent, and its picture is the tile's last child.
            tap(find(caption).getParent().getParent().getChildren().peek());
            return null;
        });
    }

    /** Taps what stands right after this text in its row: an inventory entry's picture, a card. */
    public void tapNext(String text) throws Exception {
        Thread.sleep(250);
        onRender(() -> {
            Actor label = find(text);
            // Throws an IndexOutOfBoundsException if the text is the last entry in its row.
            tap(label.getParent().getChildren().get(label.getParent().getChildren().indexOf(label, true) + 1));
            return null;
        });
    }

    /** Saves what the window shows now as target/run/NAME.png, for a person to look at. */
    public void shot(String name) throws Exception {
        onRender(() -> {
            com.badlogic.gdx.graphics.Pixmap pixmap = com.badlogic.gdx.utils.ScreenUtils.getFrameBufferPixmap(0, 0,
                    Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
            // Gdx.files.local resolves against the working directory. The frame buffer is read
            // bottom-up, hence the flip, and 0 means no compression.
            com.badlogic.gdx.graphics.PixmapIO.writePNG(Gdx.files.local(name + ".png"), pixmap, 0, true);
            pixmap.dispose();
            return null;
        });
    }

    /** Types into the shown field with this hint, key by key. */
    public void type(String hint, String text) throws Exception {
        type(hint, 0, text);
    }

    /** Types into the n-th shown field with this hint. */
    public void type(String hint, int n, String text) throws Exception {
        onRender(() -> {
            // skip(n) passes over earlier matches, so n = 1 gives the second field with this hint,
            // such as the password confirmation.
            TextField field = (TextField) shown().stream().filter(a -> a instanceof TextField
                    && hint.equals(((TextField) a).getMessageText())).skip(n).findFirst()
                    .orElseThrow(() -> new AssertionError("no field " + hint));
            field.getStage().setKeyboardFocus(field);
            // Focus and cursor are set first, so keys land at the end of the text. Each key is
            // typed one by one, and "\b" deletes the character before the cursor.
            field.setCursorPosition(field.getText().length()); // tapped at the end of its text
            for (char c : text.toCharArray()) field.getStage().keyTyped(c);
            return null;
        });
    }

    // ---- The login screen's jobs, which every test class begins with ----

    /** Fills the registration form up to the code; the code comes from the stand-in's "mail". */
    public void registrationForm(String login, String email, String password) throws Exception {
        tap("Регистрация");
        Thread.sleep(600); // the login panel slides out
        type("Почта", email);
        tap("Выслать код");
        // The code is typed later by the caller, once the server holds it.
        waitFor(() -> server.codes.containsKey(email));
        type("Логин", login);
        type("Пароль", 0, password);
        type("Пароль", 1, password);
        tap("Я согласен(а) с правилами приложения:");
        tap("Я согласен(а) с политикой конфиденциальности:");
    }

    /** Registers on the login screen, which then holds the new login and password. */
    public void registerOnScreen(String login, String password) throws Exception {
        String email = login + "@mail.example";
        registrationForm(login, email, password);
        type("Код из почты", server.codes.get(email));
        tap("Создать аккаунт");
        waitFor(() -> server.accounts.containsKey(login));
        // The login button is enabled again once the registration has been answered.
        until(() -> !((TextButton) find("Вход")).isDisabled());
    }

    /** Types the login and password and enters the lobby. */
    public void enter(String login, String password) throws Exception {
        type("Логин", login);
        type("Пароль", password);
        enter();
    }

    public void enter() throws Exception {
        tap("Вход");
        until(() -> game.getScreen() == game.battleScreen);
    }

    /** The lobby's exit button: back on the login screen. */
    public void logout() throws Exception {
        onRender(() -> {
            tap(game.battleScreen.actionButton);
            return null;
        });
        until(() -> game.getScreen() == game.missionScreen);
        Thread.sleep(600);
    }

    /** Answers the text prompt with this title as a player does: types into its field, taps "OK", and it closes. */
    public void answer(String title, String hint, String text) throws Exception {
        // find throws while the prompt is absent, so this waits for the prompt to appear.
        until(() -> find(title) != null);
        type(hint, text);
        tap("OK");
        // The prompt counts as closed when no shown actor has exactly the title as its text.
        until(() -> shown().stream().noneMatch(a -> title.equals(text(a))));
    }

    /** Clears the field with this hint and types the text. */
    public void retype(String hint, String text) throws Exception {
        // Twenty backspaces clear up to twenty characters before the new text is typed.
        type(hint, "\b".repeat(20) + text);
    }

    // ---- At the table ----

    /** Picks the role in the profile's role grid and searches: the bots fill the table. */
    public void playAs(int role, String card, String section) throws Exception {
        // The grid is opened only for a different role; if that role is already set, the search
        // starts at once.
        if (game.battleScreen.searchMode != role) {
            tap("Профиль");
            tapNext("Выбранная роль");
            until(() -> game.battleScreen.state == 100);
            scrollTo(section);
            tapTexture(game.battleScreen.getCardTexture(card));
            until(() -> shows("Гардероб"));
        }
        tap("НАЧАТЬ ПОИСК");
        until(() -> shows("Готов"));
        tap("Готов");
        until(() -> game.getScreen() == game.playScreen && AssetLoader.players.size() == 4);
    }

    /** The stand-in's game I sit at (after leaving one, the next has the higher id). */
    public MafiaServer.Room table() {
        return server.rooms.values().stream().filter(r -> r.players.contains(game.battleScreen.dataDir)).reduce((a, b) -> b).get();
    }

    /** Taps a seat at the table, then the check mark of the screen that opens. */
    public void choose(int seat) throws Exception {
        Thread.sleep(300);
        onRender(() -> {
            // An open chat is tapped to fold it, so it does not cover the seats.
            if (game.playScreen.chatOpen) tap(game.playScreen.chatPanel); // the open chat is folded first
            return null;
        });
        Thread.sleep(300);
        onRender(() -> {
            tap(AssetLoader.players.get(seat));
            return null;
        });
        until(() -> game.getScreen() == game.settingsScreen);
        onRender(() -> {
            tap(game.settingsScreen.yesButton);
            return null;
        });
    }
}
