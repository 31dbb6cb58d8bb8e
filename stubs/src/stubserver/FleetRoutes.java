package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Part of the replacement server (stubs/): the fleet's mileage (records "fleet_units") and the front line's
 * citations per employee (records "citations"), for the Fleet and FrontLine screens.
 */
class FleetRoutes {

    static void register(final StubServer server) {
        final StubData data = server.data();

        // the department's units with their mileage, and those past 80,000
        server.route("fleet/fleets", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            JsonArray all = new JsonArray();
            JsonArray high = new JsonArray();
            for (JsonObject unit : data.ofCustomerOf(user, "fleet_units")) {
                JsonObject row = new JsonObject();
                row.addProperty("UNIT", unit.get("unit").getAsString());
                row.addProperty("MILEAGE", unit.get("mileage").getAsString());
                all.add(row);
                if (unit.get("mileage").getAsInt() > 80000) {
                    high.add(row);
                }
            }
            JsonArray blocks = new JsonArray();
            if (all.size() > 0) {
                blocks.add(StubServer.block("Total Mileage", all));
                blocks.add(StubServer.block("MILEAGE greater than 80,000", high));
            }
            JsonObject answer = new JsonObject();
            answer.add("DATA", blocks);
            return answer.toString();
        });

        // one row per employee with a count for each citation type of the period and type
        server.route("frontline/frontLine", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            List<JsonObject> citations = citations(data, user, request.param("date"), request.param("days"), request.param("type"));
            JsonArray types = types(citations);
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, JsonObject> employee : counts(citations, types).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("EMPLOYEE", employee.getKey());
                for (Map.Entry<String, com.google.gson.JsonElement> count : employee.getValue().entrySet()) {
                    row.add(count.getKey(), count.getValue());
                }
                rows.add(row);
            }
            JsonObject frontline = new JsonObject();
            frontline.addProperty("TITLE", title(request.param("type")));
            frontline.add("CITATIONS", types);
            frontline.add("DATA", rows);
            JsonObject answer = new JsonObject();
            answer.add("FRONTLINE", frontline);
            return answer.toString();
        });

        // the same counts as a table: one block with a group of NAME rows, closed by the totals row
        server.route("frontline/frontLineTable", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            List<JsonObject> citations = citations(data, user, request.param("date"), request.param("days"), request.param("type"));
            JsonArray types = types(citations);
            JsonArray rows = new JsonArray();
            JsonObject totals = zeros(types);
            for (Map.Entry<String, JsonObject> employee : counts(citations, types).entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("NAME", employee.getKey());
                int total = 0;
                for (String type : employee.getValue().keySet()) {
                    int n = employee.getValue().get(type).getAsInt();
                    row.addProperty(type, n);
                    totals.addProperty(type, totals.get(type).getAsInt() + n);
                    total += n;
                }
                row.addProperty("TOTAL", total);
                rows.add(row);
            }
            totals.addProperty("TOTAL", citations.size());
            rows.add(totals);
            JsonArray blocks = new JsonArray();
            if (!citations.isEmpty()) {
                JsonObject group = new JsonObject();
                group.add("DATA", rows);
                JsonArray groups = new JsonArray();
                groups.add(group);
                JsonObject block = new JsonObject();
                block.addProperty("TITLE", title(request.param("type")));
                block.add("CITATIONS", types);
                block.add("DATA", groups);
                blocks.add(block);
            }
            JsonObject answer = new JsonObject();
            answer.add("FRONTLINE", blocks);
            return answer.toString();
        });
    }

    private static String title(String type) {
        return ("patrol".equals(type) ? "Patrol" : "traffic".equals(type) ? "Traffic" : "All") + " Citations per Employee";
    }

    /**
     * The department's citations of the type (all, patrol, traffic) from the date back over the days: the
     * screens send "6" for 7 days, so the day that lies "days" before the date counts too.
     */
    private static List<JsonObject> citations(StubData data, String user, String date, String days, String type) throws Exception {
        int last = StubData.daysAgo(date);
        int span = Integer.parseInt(days);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : data.ofCustomerOf(user, "citations")) {
            int ago = c.get("days_ago").getAsInt();
            if (ago >= last && ago <= last + span && ("all".equals(type) || c.get("kind").getAsString().equals(type))) {
                found.add(c);
            }
        }
        return found;
    }

    /** The citation types that occur, in alphabetical order. */
    private static JsonArray types(List<JsonObject> citations) {
        TreeSet<String> names = new TreeSet<String>();
        for (JsonObject c : citations) {
            names.add(c.get("citation").getAsString());
        }
        JsonArray types = new JsonArray();
        for (String name : names) {
            types.add(name);
        }
        return types;
    }

    private static JsonObject zeros(JsonArray types) {
        JsonObject counts = new JsonObject();
        for (int i = 0; i < types.size(); i++) {
            counts.addProperty(types.get(i).getAsString(), 0);
        }
        return counts;
    }

    /** Each employee's count of every citation type, employees in alphabetical order. */
    private static Map<String, JsonObject> counts(List<JsonObject> citations, JsonArray types) {
        Map<String, JsonObject> counts = new TreeMap<String, JsonObject>();
        for (JsonObject c : citations) {
            String employee = c.get("employee").getAsString();
            if (!counts.containsKey(employee)) {
                counts.put(employee, zeros(types));
            }
            JsonObject row = counts.get(employee);
            String type = c.get("citation").getAsString();
            row.addProperty(type, row.get(type).getAsInt() + 1);
        }
        return counts;
    }
}
