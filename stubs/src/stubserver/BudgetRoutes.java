package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the replacement server (stubs/): the department's budget against its actual spending
 * this year, per category, for the budget screens (type metric, expense, personnel or overtime).
 */
class BudgetRoutes {

    static void register(final StubServer server) {
        final StubData data = server.data();

        // DATA holds two blocks: this year's budget and actual per category (the bar screens draw
        // the first block, the pie screens its actuals), and the budgets of the previous years
        // summed per category. A department without lines of the type gets an empty DATA.
        server.route("budget/budget", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            String type = request.param("type");
            String x = String.valueOf(type).toUpperCase();
            JsonArray current = new JsonArray();
            JsonArray previous = new JsonArray();
            for (JsonObject line : data.ofCustomerOf(user, "budget_lines")) {
                if (!line.get("type").getAsString().equals(type)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("CATEGORY", line.get("category").getAsString());
                row.addProperty("BUDGET", line.get("budget").getAsInt());
                row.addProperty("ACTUALYTD", line.get("actual_ytd").getAsInt());
                current.add(row);
                int total = 0;
                for (JsonElement budget : line.getAsJsonArray("previous_budgets")) {
                    total += budget.getAsInt();
                }
                JsonObject past = new JsonObject();
                past.addProperty("CATEGORY", line.get("category").getAsString());
                past.addProperty("TOTALBUDGET", total);
                previous.add(past);
            }
            JsonArray blocks = new JsonArray();
            if (current.size() > 0) {
                blocks.add(StubServer.block("BUDGET " + x + " vs ACTUAL YTD", current));
                blocks.add(StubServer.block("BUDGET " + x + " By CATEGORY : Previous Years Budget", previous));
            }
            JsonObject answer = new JsonObject();
            answer.add("DATA", blocks);
            return answer.toString();
        });
    }
}
