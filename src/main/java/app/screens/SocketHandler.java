package app.screens;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;

/**
 * The connection to the game server.
 */
public class SocketHandler {
    public Socket socket;

    /**
     * Makes the socket without connecting it. The server's address is the system property
     * mafia.server, by default this machine.
     */
    public SocketHandler() {
        try {
            socket = IO.socket(System.getProperty("mafia.server", "http://127.0.0.1:3000"));
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Without e-mail and code a plain login, with the payload of LoginScreen's connected branch;
     * with them the registration. Sent before the connection opens, the event waits in the
     * socket's buffer until it does.
     */
    public void login(String login, String password, String email, String code, double version, MainGame game) {
        JSONObject info = new JSONObject();
        try {
            info.put("login", login);
            info.put("password", password);
            info.put("version", version);
            info.put("ad", game.getPlatform().getAdId());
            info.put("id", game.getPlatform().getUserIdentifier());
            if (email != null) {
                info.put("email", email);
                info.put("code", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socket.emit(email == null ? "ekOp6IT9MT" : "register", info);
    }

    public void sendEmailCode(String email, MainGame game) {
        socket.emit("sendEmailCode", email);
    }

    public void requestPasswordReset(String login, MainGame game) {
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
        connectToServer(game);
    }
}
