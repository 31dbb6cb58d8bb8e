/*
 * Login gives SUCCESS, the department and a new token, else FAILURE with empty fields; /register
 * gives a random token and key once "app" is present.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

/** Part of the replacement server (stubs/): login and the push SDK's device registration. */
class LoginRoutes {

    static void register(final StubServer server) {
        final StubData data = server.data();

        server.route("user/authenticateUser", request -> {
            JsonObject user = data.user(request.param("username"), request.param("password"));
            JsonObject answer = new JsonObject();
            answer.addProperty("CUSTOMER NAME", user == null ? "" : user.get("customer").getAsString());
            answer.addProperty("STATUS", user == null ? "FAILURE" : "SUCCESS");
            answer.addProperty("TOKEN", user == null ? "" : data.login(request.param("username")));
            return answer.toString();
        });

        // the push SDK's POST /register with {"app":…,"platform":…}: a new device token and key
        server.route("/register", request -> {
            JsonObject device = JsonParser.parseString(request.body).getAsJsonObject();
            JsonObject answer = new JsonObject();
            if (!device.has("app")) {
                answer.addProperty("error", "Please provide the app package name.");
                return answer.toString();
            }
            answer.addProperty("token", UUID.randomUUID().toString().replace("-", "").substring(0, 22));
            answer.addProperty("auth", UUID.randomUUID().toString().replace("-", ""));
            return answer.toString();
        });
    }
}
