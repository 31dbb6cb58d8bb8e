package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the replacement server (stubs/): its records (stubs/data.json) and its logins. Dates in the records are
 * held as days before today ("days_ago"), so that "the last N days" always finds rows.
 */
public class StubData {

    private final JsonObject records;
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

    private StubData(JsonObject records) {
        this.records = records;
    }

    static StubData load(String file) throws Exception {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return new StubData(JsonParser.parseReader(in).getAsJsonObject());
        }
    }

    /** The records of one kind, e.g. "users". */
    public synchronized JsonArray list(String kind) {
        JsonElement list = records.get(kind);
        if (list == null) {
            list = new JsonArray();
            records.add(kind, list);
        }
        return list.getAsJsonArray();
    }

    /** The user whose name and password these are, or null. */
    public JsonObject user(String username, String password) {
        JsonObject user = find("users", "username", username);
        return user != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    /** The record of this kind whose field has this value, or null. */
    public JsonObject find(String kind, String field, String value) {
        for (JsonElement e : list(kind)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer (department) that a user belongs to, or null. */
    public String customerOf(String username) {
        JsonObject user = find("users", "username", username);
        return user == null ? null : user.get("customer").getAsString();
    }

    /** The records of one kind that belong to the user's department. */
    public List<JsonObject> ofCustomerOf(String username, String kind) {
        String customer = customerOf(username);
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonElement e : list(kind)) {
            if (e.getAsJsonObject().get("customer").getAsString().equals(customer)) {
                records.add(e.getAsJsonObject());
            }
        }
        return records;
    }

    /** Issues a new token for the user's login. */
    public String login(String username) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, username);
        return token;
    }

    /** The user that a request's username and token belong to, or null when not authorized. */
    public String authorized(StubServer.Request request) {
        String token = request.param("token");
        String username = sessions.get(token == null ? "" : token);
        if (username == null || (request.param("username") != null && !username.equals(request.param("username")))) {
            return null;
        }
        return username;
    }

    /** How many days before today a yyyy-MM-dd date lies. */
    public static int daysAgo(String date) throws Exception {
        long day = 24L * 60 * 60 * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return (int) Math.round((format.parse(format.format(new java.util.Date())).getTime()
                - format.parse(date).getTime()) / (double) day);
    }

    /**
     * How many days before today a period reaches back: "mtd" and "ytd" to the first day of the month or year,
     * a number of days (today among them) to the first of those days.
     */
    public static int periodStart(String period) {
        Calendar today = Calendar.getInstance();
        if ("mtd".equals(period)) {
            return today.get(Calendar.DAY_OF_MONTH) - 1;
        } else if ("ytd".equals(period)) {
            return today.get(Calendar.DAY_OF_YEAR) - 1;
        }
        return Integer.parseInt(period) - 1;
    }

    /** The date that lies the given days before today, in the given pattern. */
    public static String date(int daysAgo, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }
}
