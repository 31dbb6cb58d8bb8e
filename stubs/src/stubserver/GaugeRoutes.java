package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the replacement server (stubs/): the crime gauges, the department's incidents of each
 * offence counted over the range (1 = yesterday, 30, 60 days up to yesterday), on a dial from the
 * lowest to the highest count (at least 1) of the same length of days in the department's records.
 */
class GaugeRoutes {

    /** The headings and their gauges, each gauge named after the offence (incident description) it counts. */
    private static final String[][] HEADINGS = {
        {"Violent Crime", "Aggravated Assault", "Criminal Homicide", "Robbery", "Rape"},
        {"Property Crime", "Arson", "Burglary", "Larceny", "Motor Vehicle Theft"},
        {"Selected Part2 Crimes", "Other Assaults Simple", "Vandalism", "Driving Under the Influence"},
    };

    static void register(final StubServer server) {
        final StubData data = server.data();

        // data: each heading with the gauges of the offences that the department has records of
        server.route("crimegauge/crimeGauge", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            int range = Integer.parseInt(request.param("range"));
            List<JsonObject> incidents = data.ofCustomerOf(user, "incidents");
            int history = range;
            for (JsonObject incident : incidents) {
                history = Math.max(history, incident.get("days_ago").getAsInt());
            }
            JsonArray headings = new JsonArray();
            for (String[] heading : HEADINGS) {
                JsonArray gauges = new JsonArray();
                for (int g = 1; g < heading.length; g++) {
                    // counts[p]: the offence's incidents in period p, days_ago 1+p*range .. (p+1)*range
                    int[] counts = new int[history / range];
                    boolean recorded = false;
                    for (JsonObject incident : incidents) {
                        if (incident.get("description").getAsString().equalsIgnoreCase(heading[g])) {
                            recorded = true;
                            int period = (incident.get("days_ago").getAsInt() - 1) / range;
                            if (incident.get("days_ago").getAsInt() > 0 && period < counts.length) {
                                counts[period] += incident.get("count").getAsInt();
                            }
                        }
                    }
                    if (!recorded) {
                        continue;
                    }
                    int min = counts[0];
                    int max = 1;
                    for (int count : counts) {
                        min = Math.min(min, count);
                        max = Math.max(max, count);
                    }
                    JsonObject gauge = new JsonObject();
                    gauge.addProperty("name", heading[g]);
                    gauge.addProperty("min", min);
                    gauge.addProperty("max", max);
                    gauge.addProperty("value", counts[0]);
                    gauges.add(gauge);
                }
                JsonObject group = new JsonObject();
                group.addProperty("name", heading[0]);
                group.add("gauges", gauges);
                headings.add(group);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", headings);
            return answer.toString();
        });
    }
}
