package app.error;

/**
 * Failures the game server reports, under the server's error_no.
 */
public enum ServerErrorCode {
    GAME_SERVER_CLOSED(10015);

    public final int code;

    ServerErrorCode(int code) {
        this.code = code;
    }
}
