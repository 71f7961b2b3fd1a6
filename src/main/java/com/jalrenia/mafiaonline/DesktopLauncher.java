package com.jalrenia.mafiaonline;

import app.screens.Describable;
import app.screens.MainGame;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start on a desktop machine: the real MainGame on libGDX's LWJGL3 backend in an 800x480
 * window. It gives MainGame the machine's properties through Describable, as AndroidLauncher gives
 * the device's.
 */
public class DesktopLauncher implements Describable {

    public static void main(String[] args) {
        new Lwjgl3Application(game(), config());
    }

    /** MainGame with the version and title of BuildConfig, as the manifest gives them on Android. */
    public static MainGame game() {
        return new MainGame(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, new DesktopLauncher());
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
        return getDescription();
    }

    @Override
    public String getUserIdentifier() {
        return getName();
    }
}
