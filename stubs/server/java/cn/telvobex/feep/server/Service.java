// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.JsonObject;

/**
 * One API service, {@code POST /mobile/<name>}. The answer holds the service's own fields; FeepServer adds
 * errorCode "0" and an empty errorMessage when the answer does not set them.
 */
public interface Service {

    /** @param session the caller's session; null only for services registered as open (login). */
    JsonObject handle(Session session, JsonObject body);

    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "0");
        answer.addProperty("errorMessage", "");
        return answer;
    }

    static JsonObject fail(String errorCode, String errorMessage) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", errorCode);
        answer.addProperty("errorMessage", errorMessage);
        return answer;
    }

    /** The string value of a field, or "" when it is absent or null. */
    static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }
}
