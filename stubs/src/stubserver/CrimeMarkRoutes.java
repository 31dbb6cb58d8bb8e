package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the replacement server (stubs/): crime marks, the user's own town ("My ") against the
 * other towns: their figures (overview) and their Part1 and Part2 crimes (comparison) in the days
 * up to the date, and the towns to pick from.
 */
class CrimeMarkRoutes {

    static void register(final StubServer server) {
        final StubData data = server.data();

        server.route("crimemark/crimeMarks", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            // the period: the date and the given days before it ("6" for 7 days)
            int last = StubData.daysAgo(request.param("date"));
            int days = Integer.parseInt(request.param("days"));
            List<JsonObject> towns = townsOf(data, user);
            JsonArray blocks = new JsonArray();
            if (towns != null && "overview".equals(request.param("type"))) {
                blocks.add(overview("Population", towns, t -> t.get("population").getAsInt()));
                blocks.add(overview("Sworn Officers", towns, t -> t.get("sworn_officers").getAsInt()));
                // the budget's share of the period
                blocks.add(overview("Budget", towns, t -> Math.round(t.get("budget").getAsLong() * (days + 1) / 365.0)));
                blocks.add(overview("Annual Police Budget per Person", towns,
                        t -> Math.round(100.0 * t.get("budget").getAsLong() / t.get("population").getAsInt()) / 100.0));
            } else if (towns != null && "comparison".equals(request.param("type"))) {
                blocks.add(comparison("Part1 Crimes", "Part1", data, towns, last, days));
                blocks.add(comparison("Part2 Crimes", "Part2", data, towns, last, days));
            }
            JsonObject marks = new JsonObject();
            marks.add("DATA", blocks);
            JsonObject answer = new JsonObject();
            answer.add("CRIMEMARKS", marks);
            return answer.toString();
        });

        // the towns that the user's own town is compared with
        server.route("crimemark/towns", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            JsonArray names = new JsonArray();
            for (JsonElement e : data.list("towns")) {
                if (!e.getAsJsonObject().get("customer").getAsString().equals(data.customerOf(user))) {
                    names.add(e.getAsJsonObject().get("town").getAsString());
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("TOWNS", names);
            return answer.toString();
        });
    }

    /** The user's own town first, then the others; null when the user's department has no town. */
    private static List<JsonObject> townsOf(StubData data, String user) {
        List<JsonObject> towns = new ArrayList<JsonObject>(data.ofCustomerOf(user, "towns"));
        if (towns.isEmpty()) {
            return null;
        }
        for (JsonElement e : data.list("towns")) {
            if (!towns.contains(e.getAsJsonObject())) {
                towns.add(e.getAsJsonObject());
            }
        }
        return towns;
    }

    private static String title(List<JsonObject> towns, JsonObject town) {
        return town == towns.get(0) ? "My " : town.get("town").getAsString();
    }

    interface Figure {
        Number of(JsonObject town);
    }

    /** One figure per town: DATA.LABELS the towns, DATA.DATA.VALUES their figures. */
    private static JsonObject overview(String title, List<JsonObject> towns, Figure figure) {
        JsonArray labels = new JsonArray();
        JsonArray values = new JsonArray();
        for (JsonObject town : towns) {
            labels.add(title(towns, town));
            values.add(figure.of(town));
        }
        JsonObject series = new JsonObject();
        series.add("VALUES", values);
        JsonObject inner = new JsonObject();
        inner.add("LABELS", labels);
        inner.add("DATA", series);
        JsonObject block = new JsonObject();
        block.addProperty("TITLE", title);
        block.add("DATA", inner);
        return block;
    }

    /** DATA.LABELS the offences of the category in the period, DATA.DATA one series (TITLE, VALUES) per town. */
    private static JsonObject comparison(String title, String category, StubData data, List<JsonObject> towns, int last, int days) {
        List<Map<String, Integer>> counts = new ArrayList<Map<String, Integer>>();
        Map<String, Integer> offences = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        for (JsonObject town : towns) {
            Map<String, Integer> count = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
            for (JsonElement e : data.list("incidents")) {
                JsonObject i = e.getAsJsonObject();
                int ago = i.get("days_ago").getAsInt();
                if (i.get("customer").getAsString().equals(town.get("customer").getAsString())
                        && i.get("category").getAsString().equals(category) && ago >= last && ago <= last + days) {
                    String offence = i.get("description").getAsString();
                    count.put(offence, (count.containsKey(offence) ? count.get(offence) : 0) + i.get("count").getAsInt());
                    offences.put(offence, 0);
                }
            }
            counts.add(count);
        }
        JsonArray series = new JsonArray();
        for (int t = 0; t < towns.size(); t++) {
            JsonArray values = new JsonArray();
            for (String offence : offences.keySet()) {
                values.add(counts.get(t).containsKey(offence) ? counts.get(t).get(offence) : 0);
            }
            JsonObject one = new JsonObject();
            one.addProperty("TITLE", title(towns, towns.get(t)));
            one.add("VALUES", values);
            series.add(one);
        }
        JsonArray labels = new JsonArray();
        for (String offence : offences.keySet()) {
            labels.add(offence);
        }
        JsonObject inner = new JsonObject();
        inner.add("LABELS", labels);
        inner.add("DATA", series);
        JsonObject block = new JsonObject();
        block.addProperty("TITLE", title);
        block.add("DATA", inner);
        return block;
    }
}
