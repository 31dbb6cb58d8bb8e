package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the replacement server (stubs/): fire analysis, computed from the fire incident records
 * ("fire_incidents": customer, category, subcategory, code, days_ago, address, latitude,
 * longitude). Every endpoint takes a period ("1".."90" days, "mtd", "ytd") or a startDate and
 * endDate (yyyy-MM-dd). A request without its login's token is refused (status 401): the screens
 * (Retrofit) read it as no answer and draw nothing.
 */
class FireRoutes {

    /**
     * The main categories, in the order of the screens' drawer, which the filter screens index;
     * spelt as the timeline screen reads them (three differ in case from the drawer's labels, which
     * the screens send as mainCategory: they match ignoring case).
     */
    static final List<String> CATEGORIES = Arrays.asList("False call", "Fire/Explosion", "Good Intent Call",
            "Hazardous Condition", "Overpressure Rupture", "Rescue Call", "Service Call",
            "Severe weather/Natural Disaster", "Special type/Complaint");

    static void register(final StubServer server) {
        final StubData data = server.data();

        // one count per main category that has incidents in the range
        server.route("fireanalysis/getsummarydata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return null;
            }
            int[] range = range(request);
            JsonArray rows = new JsonArray();
            for (String category : CATEGORIES) {
                int count = count(data, user, range, category, null);
                if (count > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("category", category);
                    row.addProperty("count", count);
                    rows.add(row);
                }
            }
            return answer(range, "summaryBarData", rows).toString();
        });

        // one count per sub-category (incident type) of the main category in the range
        server.route("fireanalysis/getdrilldowndata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return null;
            }
            int[] range = range(request);
            JsonArray rows = new JsonArray();
            for (String[] type : types(data, request.param("mainCategory"))) {
                int count = count(data, user, range, null, type[1]);
                if (count > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("category", type[0]);
                    row.addProperty("count", count);
                    row.addProperty("incidentTypeCode", type[1]);
                    rows.add(row);
                }
            }
            return answer(range, "mainCategoryData", rows).toString();
        });

        // the count in the range and the year-to-date count per main category, or per
        // sub-category of the main category given
        server.route("fireanalysis/gettabledata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return null;
            }
            int[] range = range(request);
            int[] ytd = {0, StubData.periodStart("ytd")};
            String main = request.param("mainCategory");
            List<String[]> rowsOf = new ArrayList<String[]>();
            if (main == null || main.isEmpty()) {
                for (String category : CATEGORIES) {
                    rowsOf.add(new String[]{category, null});
                }
            } else {
                rowsOf.addAll(types(data, main));
            }
            JsonArray rows = new JsonArray();
            int total = 0;
            int totalYtd = 0;
            for (String[] of : rowsOf) {
                String category = of[1] == null ? of[0] : null;
                int count = count(data, user, range, category, of[1]);
                int ytdCount = count(data, user, ytd, category, of[1]);
                if (count > 0 || ytdCount > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("category", of[0]);
                    row.addProperty("count", String.valueOf(count));
                    row.addProperty("ytdCount", String.valueOf(ytdCount));
                    rows.add(row);
                    total += count;
                    totalYtd += ytdCount;
                }
            }
            JsonObject answer = answer(range, "summaryTableData", rows);
            answer.addProperty("grandTotalCurrentCount", String.valueOf(total));
            answer.addProperty("grandTotalCurrentYTDCount", String.valueOf(totalYtd));
            return answer.toString();
        });

        // per main category, the incidents in the range counted by month, January to December
        server.route("fireanalysis/gettimelinedata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return null;
            }
            int[] range = range(request);
            JsonArray rows = new JsonArray();
            for (String category : CATEGORIES) {
                int[] months = new int[12];
                for (JsonObject incident : data.ofCustomerOf(user, "fire_incidents")) {
                    int ago = incident.get("days_ago").getAsInt();
                    if (incident.get("category").getAsString().equalsIgnoreCase(category) && ago >= range[0] && ago <= range[1]) {
                        months[Integer.parseInt(StubData.date(ago, "M")) - 1]++;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("category", category);
                row.addProperty("values", Arrays.toString(months));
                rows.add(row);
            }
            return answer(range, "summaryTimeLineData", rows).toString();
        });

        // the incidents in the range of the main category and of the incident type codes given
        // (comma-separated; none or empty: all), the nine categories with their sub-categories and
        // codes, and the department's place
        server.route("fireanalysis/getmapdata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return null;
            }
            int[] range = range(request);
            String main = request.param("mainCategory");
            String codes = request.param("incidentTypeCode");
            List<String> wanted = new ArrayList<String>();
            for (String code : (codes == null ? "" : codes).split(",")) {
                if (!code.trim().isEmpty()) {
                    wanted.add(code.trim());
                }
            }
            JsonArray mapData = new JsonArray();
            for (JsonObject incident : data.ofCustomerOf(user, "fire_incidents")) {
                int ago = incident.get("days_ago").getAsInt();
                if (ago >= range[0] && ago <= range[1]
                        && (main == null || main.isEmpty() || incident.get("category").getAsString().equalsIgnoreCase(main))
                        && (wanted.isEmpty() || wanted.contains(incident.get("code").getAsString()))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("incidentId", incident.get("id").getAsString());
                    row.addProperty("incidentDate", StubData.date(ago, "yyyy-MM-dd"));
                    row.addProperty("category", incident.get("category").getAsString());
                    row.addProperty("description", incident.get("subcategory").getAsString());
                    row.addProperty("address", incident.get("address").getAsString());
                    row.addProperty("latitude", incident.get("latitude").getAsString());
                    row.addProperty("longitude", incident.get("longitude").getAsString());
                    mapData.add(row);
                }
            }
            JsonArray categories = new JsonArray();
            for (String category : CATEGORIES) {
                JsonArray subCategories = new JsonArray();
                for (String[] type : types(data, category)) {
                    JsonObject sub = new JsonObject();
                    sub.addProperty("subCategory", type[0]);
                    sub.addProperty("incidentTypeCode", type[1]);
                    subCategories.add(sub);
                }
                JsonObject row = new JsonObject();
                row.addProperty("category", category);
                row.add("subCategoriesData", subCategories);
                categories.add(row);
            }
            JsonObject customer = data.find("customers", "name", data.customerOf(user));
            JsonObject answer = answer(range, "mapData", mapData);
            answer.add("categoriesData", categories);
            answer.addProperty("DEFAULTLATITUDE", customer.get("latitude").getAsDouble());
            answer.addProperty("DEFAULTLONGITUDE", customer.get("longitude").getAsDouble());
            return answer.toString();
        });
    }

    /**
     * The requested range as days before today, newest first: the last N days of a period of N,
     * the month or year to date, or startDate to endDate; the last 7 days when none is given.
     */
    private static int[] range(StubServer.Request request) throws Exception {
        String period = request.param("period");
        if (period != null && !period.isEmpty()) {
            return new int[]{0, StubData.periodStart(period)};
        }
        String start = request.param("startDate");
        String end = request.param("endDate");
        if (start != null && !start.isEmpty() && end != null && !end.isEmpty()) {
            return new int[]{StubData.daysAgo(end), StubData.daysAgo(start)};
        }
        return new int[]{0, 6};
    }

    /** The user's department's incidents in the range of a main category or of an incident type code. */
    private static int count(StubData data, String user, int[] range, String category, String code) {
        int count = 0;
        for (JsonObject incident : data.ofCustomerOf(user, "fire_incidents")) {
            int ago = incident.get("days_ago").getAsInt();
            if (ago >= range[0] && ago <= range[1]
                    && (category == null || incident.get("category").getAsString().equalsIgnoreCase(category))
                    && (code == null || incident.get("code").getAsString().equals(code))) {
                count++;
            }
        }
        return count;
    }

    /** A main category's incident types (sub-category name, code) as the records know them, by code. */
    private static List<String[]> types(StubData data, String category) {
        Map<String, String> names = new TreeMap<String, String>();
        for (JsonElement e : data.list("fire_incidents")) {
            JsonObject incident = e.getAsJsonObject();
            if (incident.get("category").getAsString().equalsIgnoreCase(category)) {
                names.put(incident.get("code").getAsString(), incident.get("subcategory").getAsString());
            }
        }
        List<String[]> types = new ArrayList<String[]>();
        for (Map.Entry<String, String> type : names.entrySet()) {
            types.add(new String[]{type.getValue(), type.getKey()});
        }
        return types;
    }

    /** An answer with the range's dates and its rows. */
    private static JsonObject answer(int[] range, String listName, JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.addProperty("startDate", StubData.date(range[1], "yyyy-MM-dd"));
        answer.addProperty("endDate", StubData.date(range[0], "yyyy-MM-dd"));
        answer.add(listName, rows);
        return answer;
    }
}
