package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the replacement server (stubs/): the last 24 (or, with filter "48 Hours", 48) hours'
 * incidents of the user's department, counted per category and listed for the map.
 */
class LastDayRoutes {

    static void register(final StubServer server) {
        final StubData data = server.data();

        // DATA rows of CATEGORY and COUNT, every category of the department, then the Total row
        server.route("notifications/getNotificationTableData", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.failure("REQUEST IS NOT AUTHORIZED");
            }
            Map<String, Integer> counts = new TreeMap<String, Integer>();
            int total = 0;
            for (JsonObject incident : data.ofCustomerOf(user, "incidents")) {
                String category = incident.get("category").getAsString();
                int count = inWindow(incident, request) ? incident.get("count").getAsInt() : 0;
                counts.put(category, (counts.containsKey(category) ? counts.get(category) : 0) + count);
                total += count;
            }
            JsonArray rows = new JsonArray();
            if (!counts.isEmpty()) {
                counts.put("Total", total);
            }
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("CATEGORY", count.getKey());
                row.addProperty("COUNT", count.getValue());
                rows.add(row);
            }
            return StubServer.success(rows).toString();
        });

        // the window's incidents of the comma-separated categories, each with its category's icon
        server.route("notifications/getNotificationTableMap", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.failure("REQUEST IS NOT AUTHORIZED");
            }
            List<String> categories = Arrays.asList(request.param("categories").split(","));
            JsonArray rows = new JsonArray();
            for (JsonObject incident : data.ofCustomerOf(user, "incidents")) {
                String category = incident.get("category").getAsString();
                if (categories.contains(category) && inWindow(incident, request)) {
                    JsonObject row = AnalysisRoutes.mapRow(incident);
                    row.addProperty("ICON", "https://api.example:8443/icons/" + category + ".png");
                    rows.add(row);
                }
            }
            return StubServer.success(rows).toString();
        });
    }

    /** Today's incidents, or with filter "48 Hours" today's and yesterday's. */
    private static boolean inWindow(JsonObject incident, StubServer.Request request) {
        int lastDay = "48 Hours".equals(request.param("filter")) ? 1 : 0;
        return incident.get("days_ago").getAsInt() <= lastDay;
    }
}
