package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the replacement server (stubs/): alerts, shared alerts and their notes, daily and overdose notifications, the incidents map, the
 * call history at an address, the departments to notify, and the geocoder.
 */
class AlertRoutes {

    private static final String NOT_AUTHORIZED = "REQUEST IS NOT AUTHORIZED";

    static void register(final StubServer server) {
        final StubData data = server.data();

        // the user's own alerts (home_dept=true) or those other departments share with it
        server.route("sharedalerts/getAlerts", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.failure(NOT_AUTHORIZED);
            }
            String customer = data.customerOf(user);
            boolean home = "true".equals(request.param("home_dept"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.list("alerts")) {
                JsonObject alert = e.getAsJsonObject();
                boolean own = alert.get("customer_name").getAsString().equals(customer);
                boolean shared = alert.getAsJsonArray("shared_with").contains(new com.google.gson.JsonPrimitive(customer));
                if (home ? own : shared) {
                    rows.add(alertRow(alert));
                }
            }
            return StubServer.success(rows).toString();
        });

        server.route("sharedalerts/getAlertNotes", request -> {
            JsonObject alert = null;
            for (JsonElement e : data.list("alerts")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("customer_name").getAsString().equals(request.param("customerName"))
                        && a.get("call_num").getAsString().equals(request.param("callNum"))) {
                    alert = a;
                }
            }
            if (alert == null) {
                return StubServer.failure("NO ALERT FOUND");
            }
            JsonArray notes = new JsonArray();
            for (JsonElement e : alert.getAsJsonArray("notes")) {
                JsonObject note = e.getAsJsonObject().deepCopy();
                note.addProperty("note_date", StubData.date(note.remove("days_ago").getAsInt(), "yyyy-MM-dd"));
                notes.add(note);
            }
            JsonObject answer = StubServer.success(notes);
            answer.add("ALERTDATA", alertRow(alert));
            return answer.toString();
        });

        server.route("notifications/getDailyNotifications", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.failure(NOT_AUTHORIZED);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject n : data.ofCustomerOf(user, "notifications")) {
                JsonObject row = new JsonObject();
                row.addProperty("NOTIFICATIONID", n.get("id").getAsString());
                row.addProperty("INCIDENTDATE", StubData.date(n.get("days_ago").getAsInt(), "yyyy-MM-dd"));
                row.addProperty("NOTIFICATIONTYPE", n.get("type").getAsString());
                row.addProperty("MODULE", n.get("module").getAsString());
                row.addProperty("MESSAGE", n.get("message").getAsString());
                rows.add(row);
            }
            return StubServer.success(rows).toString();
        });

        server.route("notifications/getODNotifications", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.failure(NOT_AUTHORIZED);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject od : data.ofCustomerOf(user, "overdoses")) {
                JsonObject row = new JsonObject();
                row.addProperty("INCIDENTID", od.get("id").getAsString());
                row.addProperty("INCIDENTDATE", StubData.date(od.get("days_ago").getAsInt(), "yyyy-MM-dd"));
                row.addProperty("INCIDENTTIME", od.get("time").getAsString());
                row.addProperty("ADDRESS", od.get("address").getAsString());
                row.addProperty("LATITUDE", od.get("latitude").getAsString());
                row.addProperty("LONGITUDE", od.get("longitude").getAsString());
                row.addProperty("DESCRIPTION", od.get("description").getAsString());
                rows.add(row);
            }
            return withDefaultPlace(data, user, StubServer.success(rows)).toString();
        });

        // the incidents of a category in the given days up to the date
        server.route("crimeanalysis/maps", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            int last = StubData.daysAgo(request.param("date"));
            int days = Integer.parseInt(request.param("days"));
            JsonArray rows = new JsonArray();
            for (JsonObject i : AnalysisRoutes.own(data, user)) {
                int ago = i.get("days_ago").getAsInt();
                if (i.get("category").getAsString().equals(request.param("category"))
                        && ago >= last && ago < last + days && i.has("latitude") && AnalysisRoutes.selected(data, i, request)) {
                    rows.add(AnalysisRoutes.mapRow(i));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("DATA", rows);
            answer.add("CATEGORIES", AnalysisRoutes.offences(data, java.util.Collections.singletonList(data.customerOf(user)), request, false));
            return withDefaultPlace(data, user, answer).toString();
        });

        // the calls for service at an address in the year up to the date, counted by type
        server.route("crimeanalysis/serviceCallsHistoryData", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            // without an address: the department's calls of the period ("days" up to the date) and filter
            String address = request.param("streetAddress") == null ? null : request.param("streetAddress").trim().replaceAll("\\s+", " ");
            int span = address == null ? Integer.parseInt(request.param("days")) : 365;
            int last = StubData.daysAgo(request.param("date"));
            Map<String, Integer> counts = new TreeMap<String, Integer>();
            for (JsonElement e : data.list("service_calls")) {
                JsonObject call = e.getAsJsonObject();
                int ago = call.get("days_ago").getAsInt();
                String type = call.get("type").getAsString();
                if ((address == null ? call.get("customer").getAsString().equals(data.customerOf(user)) && AnalysisRoutes.filtered(request, type, type)
                        : call.get("address").getAsString().equalsIgnoreCase(address)) && ago >= last && ago < last + span) {
                    counts.put(type, counts.containsKey(type) ? counts.get(type) + 1 : 1);
                }
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, Integer> count : counts.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("incidentType", count.getKey());
                row.addProperty("incidentCount", count.getValue());
                rows.add(row);
            }
            return StubServer.success(rows).toString();
        });

        // the departments that the user's department can notify: every other one
        server.route("alerts/getDepts", request -> {
            String customer = data.customerOf(request.param("username"));
            JsonArray departments = new JsonArray();
            for (JsonElement e : data.list("departments")) {
                JsonObject dept = e.getAsJsonObject();
                if (customer != null && !dept.get("department").getAsString().equals(customer)) {
                    JsonObject row = dept.deepCopy();
                    row.addProperty("Name", dept.get("department").getAsString());
                    departments.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("departments", departments);
            return answer.toString();
        });

        // records the message for each department that the request names
        server.route("alerts/sendDeptMessage", request -> {
            if (data.customerOf(request.param("username")) == null || !request.values.containsKey("dept")) {
                return StubServer.failure("NO DEPARTMENTS");
            }
            JsonArray to = new JsonArray();
            for (String id : request.values.get("dept")) {
                JsonObject dept = data.find("departments", "deptid", id);
                if (dept != null) {
                    to.add(dept.get("department").getAsString());
                }
            }
            JsonObject message = new JsonObject();
            message.addProperty("from", request.param("username"));
            message.add("departments", to);
            message.addProperty("message", request.param("message"));
            synchronized (data) {
                data.list("messages").add(message);
            }
            return StubServer.success(to).toString();
        });

        // the geocoder: the position of a known place, by its address
        server.route("/maps/api/geocode/json", request -> {
            // Only an address that data.find matches in the places table is found here, each
            // result carries nothing but geometry.location, and the status is only ever OK or
            // ZERO_RESULTS. The Google Geocoding API instead geocodes free-form addresses. Its
            // results also hold fields such as formatted_address and place_id. It answers
            // REQUEST_DENIED without a valid key, and this route reads no parameter but address.
            JsonObject answer = new JsonObject();
            JsonArray results = new JsonArray();
            JsonObject place = data.find("places", "address", request.param("address"));
            if (place != null) {
                JsonObject location = new JsonObject();
                location.add("lat", place.get("lat"));
                location.add("lng", place.get("lng"));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject result = new JsonObject();
                result.add("geometry", geometry);
                results.add(result);
            }
            answer.add("results", results);
            answer.addProperty("status", place == null ? "ZERO_RESULTS" : "OK");
            return answer.toString();
        });
    }

    private static JsonObject alertRow(JsonObject alert) {
        JsonObject row = alert.deepCopy();
        row.remove("notes");
        row.remove("shared_with");
        row.addProperty("call_date", StubData.date(row.remove("days_ago").getAsInt(), "yyyy-MM-dd"));
        return row;
    }

    /** Adds the user's department's own place, where a map without rows centres. */
    private static JsonObject withDefaultPlace(StubData data, String user, JsonObject answer) {
        JsonObject customer = data.find("customers", "name", data.customerOf(user));
        answer.addProperty("DEFAULTLATITUDE", customer.get("latitude").getAsString());
        answer.addProperty("DEFAULTLONGITUDE", customer.get("longitude").getAsString());
        return answer;
    }
}
