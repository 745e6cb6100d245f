// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

/** A logged-in user's session, found by the {@code token} header. */
public final class Session {

    public final String token;
    public final Store.User user;
    public final String deviceId;

    Session(String token, Store.User user, String deviceId) {
        this.token = token;
        this.user = user;
        this.deviceId = deviceId;
    }
}
