/*
 * Starts the desktop game on a daemon thread and polls until missionScreen is the active screen.
 * It then copies the active stage's whole actor tree on the render thread and checks the login
 * form: the login and password fields are visible, the password is masked, "Вход" is disabled,
 * password reset is hidden, and the title label is shown. Finally it asks the application to exit.
 */
package com.jalrenia.mafiaonline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.screens.MainGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The desktop start (LWJGL3, under xvfb-run) reaches the login screen with its fields and buttons. */
public class DesktopLauncherTest {

    @Test(timeout = 180000)
    public void theStartReachesTheLoginScreen() throws Throwable {
        // A first start: no login saved by an earlier run in this folder.
        new java.io.File("log.txt").delete();
        new java.io.File("pas.txt").delete();
        final MainGame game = DesktopLauncher.game();
        final CompletableFuture<List<Actor>> shown = new CompletableFuture<>();
        // The start runs on its own thread so this thread can poll. Any Throwable it raises
        // completes the future, which ends the loop below and is rethrown by get.
        Thread app = new Thread(() -> {
            try {
                DesktopLauncher.start(game);
            } catch (Throwable t) {
                shown.completeExceptionally(t);
            }
        });
        // As a daemon, a start that never returns cannot keep the JVM alive after the test.
        app.setDaemon(true);
        app.start();
        // The loop stops on a failed start (future done) or once missionScreen exists and is
        // shown.
        while (!shown.isDone() && (game.missionScreen == null || game.getScreen() != game.missionScreen)) {
            Thread.sleep(100);
        }
        Thread.sleep(1000);
        // postRunnable runs the traversal on libGDX's render thread, so the actor tree is not read
        // while it is being drawn or changed.
        Gdx.app.postRunnable(() -> shown.complete(actors(game.getActiveStage().getRoot(), new ArrayList<>())));
        // A failure in start arrives here as an ExecutionException; a missing snapshot ends in a
        // TimeoutException after 30 seconds.
        List<Actor> actors = shown.get(30, TimeUnit.SECONDS);

        TextField login = field(actors, "Логин"), password = field(actors, "Пароль");
        assertTrue(login.isVisible() && password.isVisible() && password.isPasswordMode());
        assertTrue(button(actors, "Регистрация").isVisible());
        TextButton enter = button(actors, "Вход");
        assertTrue(enter.isVisible() && enter.isDisabled());
        assertFalse(button(actors, "Сбросить пароль").isVisible());
        assertTrue(actors.stream().anyMatch(a -> a instanceof Label
                && ((Label) a).getText().toString().equals("Mafia Online v2.1a open beta")));

        Gdx.app.postRunnable(() -> Gdx.app.exit());
        // The join is bounded at 30 seconds, and the test does not check that the thread actually
        // ended.
        app.join(30000);
    }

    /**
     * Flattens the tree depth-first, adding each parent before its children, into the given list
     * and returns that same list.
     */
    private static List<Actor> actors(Group group, List<Actor> into) {
        for (Actor actor : group.getChildren()) {
            into.add(actor);
            if (actor instanceof Group) actors((Group) actor, into);
        }
        return into;
    }

    private static TextField field(List<Actor> actors, String hint) {
        // Throws an AssertionError naming the hint when no TextField shows it as message text.
        return (TextField) actors.stream().filter(a -> a instanceof TextField
                && hint.equals(((TextField) a).getMessageText())).findFirst().orElseThrow(() -> new AssertionError(hint));
    }

    private static TextButton button(List<Actor> actors, String text) {
        // contentEquals compares with the CharSequence that TextButton.getText returns; a missing
        // button fails with its text.
        return (TextButton) actors.stream().filter(a -> a instanceof TextButton
                && text.contentEquals(((TextButton) a).getText())).findFirst().orElseThrow(() -> new AssertionError(text));
    }
}
