package app.screens;

import io.socket.client.Socket;

/**
 * The connection to the game server.
 */
public class SocketHandler {
    public Socket socket;
}
