/*
 * Starts the libGDX game on Android and hands MainGame this launcher as its Describable
 * device-description source. onCreate reads the package version, builds the backend configuration
 * and passes its own instance to MainGame, which can then call the methods here. getName joins
 * several system settings and build values into one string. getDescription returns the ANDROID_ID,
 * and toJson packs build properties into a JSON object.
 */
package com.jalrenia.mafiaonline;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import app.screens.Describable;
import app.screens.MainGame;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication implements Describable {
    /**
     * These defaults are replaced in onCreate with the installed package's values before MainGame
     * is built.
     */
    int versionCode = 1;
    String versionName = "1.0";

    @Override
    public String getName() {
        try {
            // Values are joined with " ! " in this order: ANDROID_ID, default input method, the
            // allowed_geolocation_origins setting, Build.ID, model and serial. A missing setting
            // appears as the text null.
            return Settings.Secure.getString(getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID) + " ! " + Settings.Secure.getString(getContext().getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD) + " ! " + Settings.Secure.getString(getContext().getContentResolver(),
                    "allowed_geolocation_origins") + " ! " + Build.ID + " ! " + Build.MODEL + " ! " + Build.SERIAL;
        } catch (Exception e) {
            // Any exception is turned into its toString text, so callers always get a string
            // instead of a thrown error.
            return e.toString();
        }
    }

    @Override
    public String getDescription() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException skips the remaining puts and is only printed, so the returned object may
        // hold just the fields added before it.
        try {
            jsonObject.put("fingerprint", Build.FINGERPRINT);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("board", Build.BOARD);
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("host", Build.HOST);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("device", Build.DEVICE);
            jsonObject.put("hardware", Build.HARDWARE);
            jsonObject.put("product", Build.PRODUCT);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The "ad" field of the login: the device's ANDROID_ID, as getDescription reads it.
     */
    @Override
    public String getAdId() {
        return getDescription();
    }

    /**
     * The "id" field of the login: the device fingerprint that getName joins.
     */
    @Override
    public String getUserIdentifier() {
        return getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch(PackageManager.NameNotFoundException e) {
            // The checked lookup exception is rethrown unchecked, so a failed lookup of the app's
            // own package info stops the launch.
            throw new RuntimeException(e);
        }
        versionName = pInfo.versionName;
        versionCode = pInfo.versionCode;

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // The wakelock keeps the screen on during play, and the unused accelerometer and compass
        // are switched off.
        config.useWakelock = true;
        config.useAccelerometer = false;
        config.useCompass = false;

        initialize(new MainGame(versionCode, versionName, this), config);
    }
}
