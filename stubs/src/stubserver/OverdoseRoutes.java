package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Part of the replacement server (stubs/): the regional overdose screens. The overdoses of the
 * user's department in the asked window (period of days, month or year to date, or a start and end
 * date) and cities ("All" or comma-separated), counted per day for the bars and listed for the
 * table and map. A record's city is its "city", else its department's name without " Police".
 */
class OverdoseRoutes {

    static void register(final StubServer server) {
        final StubData data = server.data();

        // the cities that the department's overdoses lie in
        server.route("regionalod/getcitieslist", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            TreeSet<String> cities = new TreeSet<String>();
            for (JsonObject od : data.ofCustomerOf(user, "overdoses")) {
                cities.add(city(od));
            }
            JsonArray list = new JsonArray();
            for (String city : cities) {
                list.add(city);
            }
            JsonObject answer = new JsonObject();
            answer.add("citiesList", list);
            return answer.toString();
        });

        // LABELS: every day of the window, oldest first; VALUES: that day's overdoses (none when the window has none)
        server.route("regionalod/getlinechartdata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            int[] window = window(request);
            int[] counts = new int[Math.max(window[0] - window[1] + 1, 0)];
            int total = 0;
            for (JsonObject od : chosen(data, user, request, window)) {
                counts[window[0] - od.get("days_ago").getAsInt()]++;
                total++;
            }
            JsonArray labels = new JsonArray();
            JsonArray values = new JsonArray();
            for (int i = 0; total > 0 && i < counts.length; i++) {
                labels.add(StubData.date(window[0] - i, "MM/dd"));
                values.add(counts[i]);
            }
            JsonObject chart = new JsonObject();
            chart.add("LABELS", labels);
            chart.add("VALUES", values);
            JsonObject answer = dates(window);
            answer.add("lineChart", chart);
            return answer.toString();
        });

        // the window's overdoses, newest first, with the department's place to centre an empty map on
        server.route("regionalod/getdata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            int[] window = window(request);
            List<JsonObject> chosen = chosen(data, user, request, window);
            chosen.sort((a, b) -> a.get("days_ago").getAsInt() != b.get("days_ago").getAsInt()
                    ? a.get("days_ago").getAsInt() - b.get("days_ago").getAsInt()
                    : b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            JsonArray rows = new JsonArray();
            for (JsonObject od : chosen) {
                JsonObject row = new JsonObject();
                row.addProperty("City", city(od));
                row.addProperty("StreetAddress", od.get("address").getAsString());
                row.addProperty("Description", od.get("description").getAsString());
                row.addProperty("IncidentID", od.get("id").getAsString());
                row.addProperty("IconURL", "https://api.example:8443/icons/"
                        + (od.has("type") ? od.get("type").getAsString() : "Overdose") + ".png");
                row.addProperty("Time", od.get("time").getAsString());
                row.addProperty("Date", StubData.date(od.get("days_ago").getAsInt(), "MM/dd/yyyy"));
                row.addProperty("Latitude", od.get("latitude").getAsDouble());
                row.addProperty("Longitude", od.get("longitude").getAsDouble());
                rows.add(row);
            }
            JsonObject customer = data.find("customers", "name", data.customerOf(user));
            JsonObject answer = dates(window);
            answer.add("regionalOverdoses", rows);
            answer.addProperty("DEFAULTLATITUDE", customer.get("latitude").getAsString());
            answer.addProperty("DEFAULTLONGITUDE", customer.get("longitude").getAsString());
            return answer.toString();
        });
    }

    private static String city(JsonObject od) {
        return od.has("city") ? od.get("city").getAsString() : od.get("customer").getAsString().replace(" Police", "");
    }

    /** The window as days before today, {first, last}: the start and end dates when no period is given. */
    private static int[] window(StubServer.Request request) throws Exception {
        String period = request.param("period");
        if (period == null || period.isEmpty()) {
            return new int[] {StubData.daysAgo(request.param("startDate")), StubData.daysAgo(request.param("endDate"))};
        }
        return new int[] {StubData.periodStart(period), 0};
    }

    /** The department's overdoses in the window and the asked cities. */
    private static List<JsonObject> chosen(StubData data, String user, StubServer.Request request, int[] window) {
        String cities = request.param("cities");
        List<String> asked = Arrays.asList(cities == null ? new String[0] : cities.split(","));
        List<JsonObject> chosen = new ArrayList<JsonObject>();
        for (JsonObject od : data.ofCustomerOf(user, "overdoses")) {
            int ago = od.get("days_ago").getAsInt();
            if (ago <= window[0] && ago >= window[1] && ("All".equals(cities) || asked.contains(city(od)))) {
                chosen.add(od);
            }
        }
        return chosen;
    }

    private static JsonObject dates(int[] window) {
        JsonObject answer = new JsonObject();
        answer.addProperty("startDate", StubData.date(window[0], "MM/dd/yyyy"));
        answer.addProperty("endDate", StubData.date(window[1], "MM/dd/yyyy"));
        return answer;
    }
}
