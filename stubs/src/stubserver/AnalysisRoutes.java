package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Part of the replacement server (stubs/): crime analysis. Counts, tables and maps of the incidents (categories
 * Part1, Part2, QOL) and service calls (category SC, by call type) of a period: "days" days up to "date", the prior
 * period the same number of days before it. An incident's subcategory is its offence group ("offence_groups"), a
 * service call's is its type; "crimecategory" and "filter" name offences (or groups), "shift" the hours. The IDS
 * screens count over the departments that share data ("departments"), DDACTS over the groups marked "ddacts".
 */
class AnalysisRoutes {

    static void register(final StubServer server) {
        final StubData data = server.data();

        // current against prior counts per subcategory of a category, or per offence of a subcategory
        server.route("crimeanalysis/crimeAnalysis2", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, int[]> count : counts(data, own(data, user), request).entrySet()) {
                if (count.getValue()[0] + count.getValue()[1] == 0) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("CATEGORY", name(data, count.getKey()));
                row.addProperty("CATEGORY2", count.getKey());
                row.addProperty("CURRENTCOUNT", count.getValue()[0]);
                row.addProperty("PRIORCOUNT", count.getValue()[1]);
                rows.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("TITLE", title(data, request));
            answer.add("DATA", rows);
            return answer.toString();
        });

        // the same counts with the year to date and the changes, as one table and its grand total
        server.route("crimeanalysis/crimeAnalysisYTD", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            JsonObject crimeData = ytdTable(data, user, request);
            JsonObject entry = new JsonObject();
            entry.add("CRIME_DATA", crimeData);
            JsonArray tables = new JsonArray();
            tables.add(entry);
            JsonObject answer = new JsonObject();
            answer.add("CRIMEANALYSIS", tables);
            return answer.toString();
        });

        // a subcategory's table: its offences' counts, titled by the category
        server.route("crimeanalysis/crimeAnalysisYTDDrilldown", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            JsonObject crimeData = ytdTable(data, user, request);
            crimeData.addProperty("TITLE", request.param("category"));
            JsonObject answer = new JsonObject();
            answer.add("CRIMEANALYSIS", crimeData);
            return answer.toString();
        });

        // the offences of the category (or subcategory) in the period, for the filters
        StubServer.Route categories = request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            JsonObject answer = new JsonObject();
            answer.add("CATEGORIES", offences(data, ids(data, user), request, false));
            return answer.toString();
        };
        server.route("crimeanalysis/idscategories", categories);
        server.route("crimeanalysis/subidscategories", categories);

        // the incidents of the sharing departments
        server.route("crimeanalysis/mapsIDS", request -> idsMap(data, request, false));
        server.route("crimeanalysis/subMapsIDS", request -> idsMap(data, request, false));
        server.route("crimeanalysis/ddactsIDS", request -> idsMap(data, request, true));
        // their counts per offence and department
        server.route("crimeanalysis/mapsIDSTable", request -> idsTable(data, request, false));
        server.route("crimeanalysis/subMapsIDSTable", request -> idsTable(data, request, false));
        server.route("crimeanalysis/ddactsIDSTable", request -> idsTable(data, request, true));

        // the user's incidents of a subcategory (and crime category), saying what was asked
        server.route("crimeanalysis/subMaps", request -> subMap(data, request));
        server.route("crimeanalysis/subMapsDrillDown", request -> subMap(data, request));
    }

    /** The user's department's incidents and service calls. */
    static List<JsonObject> own(StubData data, String user) {
        return records(data, Collections.singletonList(data.customerOf(user)));
    }

    /** The departments whose records the IDS screens count: all that share data, or the user's own alone. */
    static List<String> ids(StubData data, String user) {
        List<String> departments = new ArrayList<String>();
        for (JsonElement e : data.list("departments")) {
            departments.add(e.getAsJsonObject().get("department").getAsString());
        }
        return departments.contains(data.customerOf(user)) ? departments : Collections.singletonList(data.customerOf(user));
    }

    /** The departments' incidents, and their service calls shaped as incidents of category SC. */
    static List<JsonObject> records(StubData data, Collection<String> customers) {
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonElement e : data.list("incidents")) {
            if (customers.contains(e.getAsJsonObject().get("customer").getAsString())) {
                records.add(e.getAsJsonObject());
            }
        }
        JsonArray calls = data.list("service_calls");
        for (int i = 0; i < calls.size(); i++) {
            JsonObject call = calls.get(i).getAsJsonObject();
            if (customers.contains(call.get("customer").getAsString())) {
                JsonObject record = call.deepCopy();
                record.addProperty("id", "SC-" + (i + 1));
                record.addProperty("category", "SC");
                record.addProperty("count", 1);
                record.add("description", call.get("type"));
                records.add(record);
            }
        }
        return records;
    }

    /** The offence group (code) of an incident; a service call's type. */
    static String group(StubData data, JsonObject record) {
        return kind(data, record)[0];
    }

    /** An incident's offence as its group names it (whatever the case); a service call's type. */
    static String offence(StubData data, JsonObject record) {
        return kind(data, record)[1];
    }

    private static String[] kind(StubData data, JsonObject record) {
        String offence = record.get("description").getAsString();
        for (JsonElement e : data.list("offence_groups")) {
            JsonObject group = e.getAsJsonObject();
            for (JsonElement named : group.getAsJsonArray("offences")) {
                if (group.get("category").getAsString().equals(record.get("category").getAsString())
                        && named.getAsString().equalsIgnoreCase(offence)) {
                    return new String[] {group.get("code").getAsString(), named.getAsString()};
                }
            }
        }
        return new String[] {offence, offence};
    }

    /** Whether the record is of the request's category, subcategory, crime category, filter and shifts. */
    static boolean selected(StubData data, JsonObject record, StubServer.Request request) {
        String[] kind = kind(data, record);
        String group = kind[0];
        String offence = kind[1];
        return matches(request.param("category"), record.get("category").getAsString())
                && matches(request.param("subcategory"), group)
                && matches(request.param("crimecategory"), offence)
                && filtered(request, offence, group) && inShift(request, record);
    }

    private static boolean matches(String asked, String value) {
        return asked == null || asked.trim().isEmpty() || asked.equals(value);
    }

    /** Whether the request's filter values (none, or "clear": all) name the offence or its group. */
    static boolean filtered(StubServer.Request request, String offence, String group) {
        List<String> values = new ArrayList<String>();
        if (request.values.containsKey("filter")) {
            for (String value : request.values.get("filter")) {
                if (!value.trim().isEmpty() && !value.equals("clear")) {
                    values.add(value.trim());
                }
            }
        }
        return values.isEmpty() || values.contains(offence) || values.contains(group);
    }

    /** Whether the record's time lies in one of the request's shifts (1: 07-15, 2: 15-23, 3: 23-07); none: all. */
    private static boolean inShift(StubServer.Request request, JsonObject record) {
        if (!request.values.containsKey("shift")) {
            return true;
        }
        if (!record.has("time")) {
            return false;
        }
        int hour = Integer.parseInt(record.get("time").getAsString().substring(0, 2));
        int shift = hour >= 7 && hour < 15 ? 1 : hour >= 15 && hour < 23 ? 2 : 3;
        return request.values.get("shift").contains(String.valueOf(shift));
    }

    /** Which period a record lies in: 0 the current, 1 the prior, -1 neither. */
    private static int period(JsonObject record, int last, int days) {
        int ago = record.get("days_ago").getAsInt();
        return ago >= last && ago < last + days ? 0 : ago >= last + days && ago < last + 2 * days ? 1 : -1;
    }

    /**
     * Current, prior, year-to-date and prior year-to-date counts of the selected records, per subcategory, or per
     * offence when a subcategory is asked.
     */
    private static Map<String, int[]> counts(StubData data, List<JsonObject> records, StubServer.Request request)
            throws Exception {
        int last = StubData.daysAgo(request.param("date"));
        int days = Integer.parseInt(request.param("days"));
        Calendar date = Calendar.getInstance();
        date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(request.param("date")));
        int year = date.get(Calendar.DAY_OF_YEAR);
        boolean bySubcategory = request.param("subcategory") == null || request.param("subcategory").isEmpty();
        Map<String, int[]> counts = new TreeMap<String, int[]>();
        for (JsonObject record : records) {
            if (!selected(data, record, request)) {
                continue;
            }
            String key = bySubcategory ? group(data, record) : offence(data, record);
            int count = record.get("count").getAsInt();
            int ago = record.get("days_ago").getAsInt();
            int[] c = counts.containsKey(key) ? counts.get(key) : new int[4];
            int period = period(record, last, days);
            if (period >= 0) {
                c[period] += count;
            }
            if (ago >= last && ago < last + year) {
                c[2] += count;
            } else if (ago >= last + 365 && ago < last + 365 + year) {
                c[3] += count;
            }
            if (c[0] + c[1] + c[2] + c[3] > 0) {
                counts.put(key, c);
            }
        }
        return counts;
    }

    /** The shown name of a count's key: an offence group's name, else the key (an offence or call type). */
    private static String name(StubData data, String key) {
        JsonObject group = data.find("offence_groups", "code", key);
        return group == null ? key : group.get("name").getAsString();
    }

    private static String title(StubData data, StubServer.Request request) {
        String sub = request.param("subcategory");
        return sub == null || sub.isEmpty() ? request.param("category") : name(data, sub);
    }

    /** CRIME_DATA: TITLE, a row per key with the counts and changes, and their GRANDTOTAL. */
    static JsonObject ytdTable(StubData data, String user, StubServer.Request request) throws Exception {
        JsonArray rows = new JsonArray();
        int[] total = new int[4];
        for (Map.Entry<String, int[]> count : counts(data, own(data, user), request).entrySet()) {
            int[] c = count.getValue();
            JsonObject row = new JsonObject();
            row.addProperty("CATEGORY", name(data, count.getKey()));
            row.addProperty("CURRENTCOUNT", c[0]);
            row.addProperty("PRIORCOUNT", c[1]);
            row.addProperty("DELTACHANGE", change(c[0], c[1]));
            row.addProperty("CURRENTYTDCOUNT", c[2]);
            row.addProperty("PRIORYTDCOUNT", c[3]);
            row.addProperty("DELTAYTDCHANGE", change(c[2], c[3]));
            rows.add(row);
            for (int i = 0; i < 4; i++) {
                total[i] += c[i];
            }
        }
        JsonObject grand = new JsonObject();
        grand.addProperty("CURRENTCOUNT", total[0]);
        grand.addProperty("PRIORCOUNT", total[1]);
        grand.addProperty("DELTACHANGE", change(total[0], total[1]) + "%");
        grand.addProperty("CURRENTYTDCOUNT", total[2]);
        grand.addProperty("PRIORYTDCOUNT", total[3]);
        grand.addProperty("DELTAYTDCHANGE", change(total[2], total[3]) + "%");
        JsonObject crimeData = new JsonObject();
        crimeData.addProperty("TITLE", title(data, request));
        crimeData.add("DATA", rows);
        crimeData.add("GRANDTOTAL", grand);
        return crimeData;
    }

    /** The change from prior to current in whole per cent (100 from nothing). */
    private static int change(int current, int prior) {
        return prior == 0 ? (current == 0 ? 0 : 100) : Math.round((current - prior) * 100f / prior);
    }

    /** Whether a record is of a group that DDACTS counts. */
    private static boolean ddacts(StubData data, JsonObject record) {
        JsonObject group = data.find("offence_groups", "code", group(data, record));
        return group != null && group.get("ddacts").getAsBoolean();
    }

    /**
     * The records of the period that the request asks for: of its category and subcategory (DDACTS: of the DDACTS
     * groups, whatever the category) and, when filtered, of its crime category, filter and shifts.
     */
    private static List<JsonObject> period(StubData data, List<JsonObject> records, StubServer.Request request,
            boolean ddacts, boolean filtered) throws Exception {
        int last = StubData.daysAgo(request.param("date"));
        int days = Integer.parseInt(request.param("days"));
        List<JsonObject> selected = new ArrayList<JsonObject>();
        for (JsonObject record : records) {
            String offence = offence(data, record);
            String group = group(data, record);
            boolean kind = ddacts ? ddacts(data, record)
                    : matches(request.param("category"), record.get("category").getAsString())
                            && matches(request.param("subcategory"), group);
            boolean chosen = !filtered || matches(request.param("crimecategory"), offence)
                    && filtered(request, offence, group) && inShift(request, record);
            if (kind && chosen && period(record, last, days) == 0) {
                selected.add(record);
            }
        }
        return selected;
    }

    /** The offences of the period's records of the category (and subcategory), for the filter dialogs. */
    static JsonArray offences(StubData data, List<String> departments, StubServer.Request request, boolean ddacts)
            throws Exception {
        TreeSet<String> offences = new TreeSet<String>();
        for (JsonObject record : period(data, records(data, departments), request, ddacts, false)) {
            offences.add(offence(data, record));
        }
        JsonArray categories = new JsonArray();
        for (String offence : offences) {
            categories.add(offence);
        }
        return categories;
    }

    /** A map marker's row, as the map screens read it. */
    static JsonObject mapRow(JsonObject record) {
        JsonObject row = new JsonObject();
        row.addProperty("CATEGORY", record.get("category").getAsString());
        row.addProperty("INCIDENTID", record.get("id").getAsString());
        row.addProperty("INCIDENTDATE", StubData.date(record.get("days_ago").getAsInt(), "yyyy-MM-dd"));
        row.addProperty("INCIDENTCOUNT", record.get("count").getAsInt());
        row.addProperty("LATITUDE", record.get("latitude").getAsString());
        row.addProperty("LONGITUDE", record.get("longitude").getAsString());
        row.addProperty("ADDRESS", record.get("address").getAsString());
        row.addProperty("DESCRIPTION", record.get("description").getAsString());
        row.addProperty("ICON", "");
        return row;
    }

    private static JsonArray mapRows(List<JsonObject> records) {
        JsonArray rows = new JsonArray();
        for (JsonObject record : records) {
            if (record.has("latitude")) {
                rows.add(mapRow(record));
            }
        }
        return rows;
    }

    private static String idsMap(StubData data, StubServer.Request request, boolean ddacts) throws Exception {
        String user = data.authorized(request);
        if (user == null) {
            return StubServer.UNAUTHORIZED;
        }
        JsonObject answer = new JsonObject();
        answer.add("DATA", mapRows(period(data, records(data, ids(data, user)), request, ddacts, true)));
        answer.add("CATEGORIES", offences(data, ids(data, user), request, ddacts));
        return answer.toString();
    }

    private static String idsTable(StubData data, StubServer.Request request, boolean ddacts) throws Exception {
        String user = data.authorized(request);
        if (user == null) {
            return StubServer.UNAUTHORIZED;
        }
        List<String> departments = ids(data, user);
        Map<String, JsonObject> rows = new TreeMap<String, JsonObject>();
        for (JsonObject record : period(data, records(data, departments), request, ddacts, true)) {
            String offence = offence(data, record);
            if (!rows.containsKey(offence)) {
                JsonObject row = new JsonObject();
                row.addProperty("CATEGORY", offence);
                for (String department : departments) {
                    row.addProperty(department, 0);
                }
                rows.put(offence, row);
            }
            String department = record.get("customer").getAsString();
            JsonObject row = rows.get(offence);
            row.addProperty(department, row.get(department).getAsInt() + record.get("count").getAsInt());
        }
        JsonArray headers = new JsonArray();
        for (String department : departments) {
            headers.add(department);
        }
        JsonArray table = new JsonArray();
        for (JsonObject row : rows.values()) {
            table.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("DEPARTMENTS", headers);
        answer.add("DATA", table);
        answer.add("CATEGORIES", offences(data, departments, request, ddacts));
        return answer.toString();
    }

    private static String subMap(StubData data, StubServer.Request request) throws Exception {
        String user = data.authorized(request);
        if (user == null) {
            return StubServer.UNAUTHORIZED;
        }
        String sub = request.param("subcategory") == null ? "" : request.param("subcategory");
        String crime = request.param("crimecategory") == null ? "" : request.param("crimecategory");
        JsonObject answer = new JsonObject();
        answer.add("DATA", mapRows(period(data, own(data, user), request, false, true)));
        answer.addProperty("REQUEST_SUBCATEGORY", sub);
        answer.addProperty("REQUEST_CRIMECATEGORY", crime.isEmpty() ? sub : crime);
        answer.addProperty("REQUEST_FILTER", request.values.containsKey("filter")
                ? String.join(",", request.values.get("filter")) : "");
        answer.add("CATEGORIES", offences(data, Collections.singletonList(data.customerOf(user)), request, false));
        JsonObject customer = data.find("customers", "name", data.customerOf(user));
        answer.addProperty("DEFAULTLATITUDE", customer.get("latitude").getAsString());
        answer.addProperty("DEFAULTLONGITUDE", customer.get("longitude").getAsString());
        return answer.toString();
    }
}
