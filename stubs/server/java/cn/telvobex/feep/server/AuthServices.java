// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.JsonObject;

/** login, logout. */
final class AuthServices {

    private AuthServices() {
    }

    static void register(FeepServer server) {
        Store store = server.store();
        server.registerOpen("login", (session, body) -> {
            Session s = store.login(Service.text(body, "loginName"), Service.text(body, "password"),
                Service.text(body, "deviceId"));
            if (s == null) {
                return Service.fail("1", "用户名或密码错误");
            }
            JsonObject answer = Service.ok();
            answer.addProperty("userId", s.user.userId);
            answer.addProperty("userName", s.user.userName);
            answer.addProperty("loginName", s.user.loginName);
            answer.addProperty("token", s.token);
            answer.addProperty("deptId", s.user.deptId);
            answer.addProperty("deptName", s.user.deptName);
            answer.addProperty("userType", s.user.userType);
            answer.addProperty("imageHref", s.user.imageHref);
            return answer;
        });
        // Logging out an ended session (kicked, or already logged out) is fine too.
        server.registerOpen("logout", (session, body) -> {
            if (session != null) {
                store.logout(session.token);
            }
            return Service.ok();
        });
    }
}
