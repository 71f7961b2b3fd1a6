package com.jalrenia.mafiaonline;

import app.screens.Describable;
import app.screens.MainGame;

import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start on a desktop machine: the real MainGame on libGDX's LWJGL3 backend in an 800x480
 * window. It gives MainGame the machine's properties through Describable, as AndroidLauncher gives
 * the device's, and shows the game's text prompts itself, as the device's dialog does.
 */
public class DesktopLauncher implements Describable {
    /**
     * The text prompts, on a stage of their own drawn over the screen shown (the table draws only
     * its own actors, not its stage) and first to take the input.
     */
    public Stage prompts;

    public static void main(String[] args) {
        start(game());
    }

    /** MainGame with the version and title of BuildConfig, as the manifest gives them on Android. */
    public static MainGame game() {
        DesktopLauncher platform = new DesktopLauncher();
        return new MainGame(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, platform) {
            @Override
            public void create() {
                // Must exist before super.create(), since every input processor set from then on
                // is wrapped with it in front.
                platform.prompts = new Stage(new StretchViewport(800, 480));
                super.create();
            }

            @Override
            public void render() {
                super.render();
                // The screen may have left another viewport applied; the prompts use their own
                // 800x480 one.
                platform.prompts.getViewport().apply();
                platform.prompts.act();
                platform.prompts.draw();
            }
        };
    }

    /**
     * Runs the game in its window until it closes. LWJGL3's own input cancels every text prompt at
     * once; this one asks, as the device's dialog does.
     */
    public static void start(MainGame game) {
        DesktopLauncher platform = (DesktopLauncher) game.getPlatform();
        new Lwjgl3Application(game, config()) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public void setInputProcessor(InputProcessor screen) {
                        // Every processor a screen sets is wrapped, so an open prompt gets input
                        // first and what it handles never reaches the screen.
                        super.setInputProcessor(new InputMultiplexer(platform.prompts, screen));
                    }

                    @Override
                    public void getTextInput(TextInputListener listener, String title, String text, String hint,
                            OnscreenKeyboardType type) {
                        // The listener is answered later, when a button is pressed, not before
                        // this returns.
                        platform.prompt(game, listener, title, text, hint);
                    }
                };
            }
        };
    }

    /** The prompt in the game's skin: the title, one field, and the buttons that answer the listener. */
    void prompt(MainGame game, TextInputListener listener, String title, String text, String hint) {
        TextField field = new TextField(text, game.skin);
        field.setMessageText(hint);
        Dialog dialog = new Dialog(title, game.skin) {
            @Override
            protected void result(Object ok) {
                // OK answers with the field's text, Отмена with canceled().
                if ((Boolean) ok) listener.input(field.getText()); else listener.canceled();
            }
        };
        dialog.padTop(40);
        dialog.getContentTable().add(field).width(300);
        dialog.button("OK", true).button("Отмена", false);
        dialog.show(prompts);
        // Typing goes into the field without a click.
        prompts.setKeyboardFocus(field);
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Mafia Online v" + BuildConfig.VERSION_NAME);
        config.setWindowedMode(800, 480);
        config.setForegroundFPS(60);
        return config;
    }

    @Override
    public String getName() {
        // The four properties are joined by " ! "; this string is also sent as the user
        // identifier.
        return System.getProperty("user.name") + " ! " + System.getProperty("os.name") + " ! "
                + System.getProperty("os.version") + " ! " + System.getProperty("os.arch");
    }

    @Override
    public String getDescription() {
        return System.getProperty("user.name");
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : new String[]{"os.name", "os.version", "os.arch", "java.vendor", "java.version"}) {
                jsonObject.put(key, System.getProperty(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String getAdId() {
        // On desktop the ad id is the user name.
        return getDescription();
    }

    @Override
    public String getUserIdentifier() {
        return getName();
    }
}
