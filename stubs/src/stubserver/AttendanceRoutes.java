package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Part of the replacement server (stubs/): attendance, from the departments' staff ("staff") and
 * their leave records ("leaves": employee, type Sick / Family Sick / Vacation / Paid, days_ago,
 * hours). A period is a span of days before today; its prior period is the span of the same
 * length just before it. Amounts are hours, or with filter=days the number of leave days.
 */
class AttendanceRoutes {

    static void register(final StubServer server) {
        final StubData data = server.data();

        // sick hours per employee: the "days" before the date against the same span before that
        server.route("attendance/attendance", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            int last = StubData.daysAgo(request.param("date"));
            int days = Integer.parseInt(request.param("days"));
            String type = request.param("type");
            String employee = request.param("employee");
            int[] current = {last, last + days};
            int[] prior = {last + days + 1, last + 2 * days + 1};
            JsonArray rows = new JsonArray();
            for (JsonObject staff : data.ofCustomerOf(user, "staff")) {
                String id = staff.get("id").getAsString();
                if (employee != null && !employee.isEmpty() && !employee.equals(id)) {
                    continue;
                }
                List<JsonObject> leaves = leavesOf(data, user, id, categoryTypes(type));
                int now = amount(leaves, current, "hours");
                int before = amount(leaves, prior, "hours");
                if (now + before > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("EMPLOYEE", staff.get("name").getAsString());
                    row.addProperty("PRIORLEAVECOUNT", before);
                    row.addProperty("CURRENTLEAVECOUNT", now);
                    rows.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("TITLE", categoryTitle(type) + " " + display(current[1]) + " - " + display(current[0]));
            answer.add("DATA", rows);
            return answer.toString();
        });

        server.route("attendance/employees", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            JsonArray employees = new JsonArray();
            for (JsonObject staff : data.ofCustomerOf(user, "staff")) {
                JsonObject row = new JsonObject();
                row.addProperty("NAME", staff.get("name").getAsString());
                row.addProperty("ID", staff.get("id").getAsString());
                employees.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add("EMPLOYEES", employees);
            return answer.toString();
        });

        // each employee's sick hours since the first of January
        server.route("attendance2.0/sickleaveYTDdata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            int[] ytd = {0, StubData.periodStart("ytd")};
            JsonArray rows = new JsonArray();
            for (JsonObject staff : data.ofCustomerOf(user, "staff")) {
                int hours = amount(leavesOf(data, user, staff.get("id").getAsString(), "Sick Time"), ytd, "hours");
                if (hours > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("employeeName", staff.get("name").getAsString());
                    row.addProperty("ytdCount", hours);
                    rows.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("DATA", rows);
            return answer.toString();
        });

        // one leave type per employee, current against prior period; with an employee, that
        // employee's leave of the type date by date
        server.route("attendance2.0/individualattendancedata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            int[] current = period(request);
            int[] prior = {current[1] + 1, 2 * current[1] - current[0] + 1};
            String filter = request.param("filter");
            String leaveType = request.param("leavetype");
            String employee = request.param("employee");
            JsonArray rows = new JsonArray();
            JsonArray labels = new JsonArray();
            for (JsonObject staff : data.ofCustomerOf(user, "staff")) {
                String id = staff.get("id").getAsString();
                List<JsonObject> leaves = leavesOf(data, user, id, leaveType);
                if (employee != null && !employee.isEmpty()) {
                    if (!employee.equals(id)) {
                        continue;
                    }
                    for (int ago = current[1]; ago >= current[0]; ago--) {
                        for (String type : typesOf(leaves)) {
                            int value = amount(leavesOf(leaves, type), new int[] {ago, ago}, filter);
                            if (value > 0) {
                                JsonObject row = new JsonObject();
                                row.addProperty("date", StubData.date(ago, "yyyy-MM-dd"));
                                row.addProperty("leavetype", type);
                                row.addProperty("current", value);
                                rows.add(row);
                            }
                        }
                    }
                    continue;
                }
                int now = amount(leaves, current, filter);
                int before = amount(leaves, prior, filter);
                if (now + before > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("current", now);
                    row.addProperty("prior", before);
                    rows.add(row);
                    labels.add(label(staff));
                }
            }
            JsonObject answer = periodAnswer(current, leaveType + " (" + filter + ")");
            answer.add("DATA", rows);
            answer.add("LABELS", labels);
            return answer.toString();
        });

        // each employee's time off in the period, stacked by leave type
        server.route("attendance2.0/stackbarempattendancedata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            int[] current = period(request);
            String filter = request.param("filter");
            List<JsonObject> all = inPeriod(leavesOf(data, user, null, null), current);
            List<String> types = typesOf(all);
            Map<String, List<JsonObject>> bars = new LinkedHashMap<String, List<JsonObject>>();
            for (JsonObject staff : data.ofCustomerOf(user, "staff")) {
                List<JsonObject> leaves = new ArrayList<JsonObject>();
                for (JsonObject leave : all) {
                    if (leave.get("employee").getAsString().equals(staff.get("id").getAsString())) {
                        leaves.add(leave);
                    }
                }
                if (!leaves.isEmpty()) {
                    bars.put(staff.get("name").getAsString(), leaves);
                }
            }
            JsonObject answer = periodAnswer(current, "Time Off (" + filter + ")");
            answer.add("DATA", stacks(types, bars, current, filter));
            return answer.toString();
        });

        // the department's time off by leave type, or its time off, sick time or vacation by month
        server.route("attendance2.0/deptattendancedata", request -> {
            String user = data.authorized(request);
            if (user == null) {
                return StubServer.UNAUTHORIZED;
            }
            int[] current = period(request);
            String filter = request.param("filter");
            String fetchType = request.param("fetchtype");
            String leaveType = "sickTimeFilter".equals(fetchType) ? "Sick Time"
                    : "vacationTimeFilter".equals(fetchType) ? "Vacation" : null;
            List<JsonObject> all = inPeriod(leavesOf(data, user, null, leaveType), current);
            List<String> types = new ArrayList<String>();
            if (leaveType != null) {
                types.add(leaveType);
            } else {
                types = typesOf(all);
            }
            Map<String, List<JsonObject>> bars = new LinkedHashMap<String, List<JsonObject>>();
            String title;
            if ("Dept_Time_Off".equals(fetchType)) {
                title = "Time Off Department";
                if (!all.isEmpty()) {
                    bars.put(data.customerOf(user), all);
                }
            } else {
                title = (leaveType == null ? "Time Off" : leaveType) + " By Month";
                for (int ago = current[1]; ago >= current[0] && !all.isEmpty(); ago--) {
                    String month = StubData.date(ago, "MMM yyyy");
                    if (!bars.containsKey(month)) {
                        bars.put(month, new ArrayList<JsonObject>());
                    }
                    for (JsonObject leave : all) {
                        if (leave.get("days_ago").getAsInt() == ago) {
                            bars.get(month).add(leave);
                        }
                    }
                }
            }
            JsonObject answer = periodAnswer(current, title + " (" + filter + ")");
            answer.add("DATA", stacks(types, bars, current, filter));
            return answer.toString();
        });
    }

    /** The current period in days before today, {from, to}: ndays, month or year to date, or the dates. */
    private static int[] period(StubServer.Request request) throws Exception {
        String ndays = request.param("ndays");
        String start = request.param("startdate");
        String end = request.param("enddate");
        if (start != null && !start.isEmpty() && end != null && !end.isEmpty()) {
            return new int[] {StubData.daysAgo(end), StubData.daysAgo(start)};
        }
        return new int[] {0, StubData.periodStart(ndays == null || ndays.isEmpty() ? "7" : ndays)};
    }

    private static JsonObject periodAnswer(int[] current, String title) {
        JsonObject answer = new JsonObject();
        answer.addProperty("STARTDATE", display(current[1]));
        answer.addProperty("ENDDATE", display(current[0]));
        answer.addProperty("TITLE", title);
        return answer;
    }

    private static String display(int daysAgo) {
        return StubData.date(daysAgo, "MM/dd/yyyy");
    }

    /** LEAVETYPES, LABELS and VALUES: one stack per bar, its amounts in the order of the types. */
    private static JsonObject stacks(List<String> types, Map<String, List<JsonObject>> bars, int[] current, String filter) {
        JsonArray typeNames = new JsonArray();
        for (String type : types) {
            typeNames.add(type);
        }
        JsonArray labels = new JsonArray();
        JsonArray values = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> bar : bars.entrySet()) {
            labels.add(bar.getKey());
            JsonArray stack = new JsonArray();
            for (String type : types) {
                stack.add(amount(leavesOf(bar.getValue(), type), current, filter));
            }
            values.add(stack);
        }
        JsonObject stacked = new JsonObject();
        stacked.add("LEAVETYPES", typeNames);
        stacked.add("LABELS", labels);
        stacked.add("VALUES", values);
        return stacked;
    }

    private static JsonObject label(JsonObject staff) {
        JsonObject label = new JsonObject();
        label.addProperty("empName", staff.get("name").getAsString());
        label.addProperty("empId", staff.get("id").getAsString());
        return label;
    }

    /** The leave types that attendance/attendance's type names: total (all sick), family or paid. */
    private static String categoryTypes(String type) {
        if ("total".equals(type)) {
            return "Sick Time";
        } else if ("family".equals(type)) {
            return "Family Sick";
        } else if ("paid".equals(type)) {
            return "Paid";
        }
        return type;
    }

    private static String categoryTitle(String type) {
        if ("total".equals(type)) {
            return "Total Sick Hours";
        } else if ("family".equals(type)) {
            return "Family Sick Hours";
        } else if ("paid".equals(type)) {
            return "Paid Leave Hours";
        }
        return type;
    }

    /** Whether a leave record is of the named type: "Sick Time" is every sick type, Time_Off or none every type. */
    private static boolean ofType(JsonObject leave, String leaveType) {
        String type = leave.get("type").getAsString();
        if (leaveType == null || leaveType.isEmpty() || leaveType.equals("Time_Off")) {
            return true;
        } else if (leaveType.equals("Sick Time")) {
            return type.contains("Sick");
        }
        return type.equalsIgnoreCase(leaveType);
    }

    /** The leave records of the user's department, of one employee (or all) and one type (or all). */
    private static List<JsonObject> leavesOf(StubData data, String user, String employee, String leaveType) {
        List<JsonObject> leaves = new ArrayList<JsonObject>();
        for (JsonObject leave : data.ofCustomerOf(user, "leaves")) {
            if ((employee == null || leave.get("employee").getAsString().equals(employee)) && ofType(leave, leaveType)) {
                leaves.add(leave);
            }
        }
        return leaves;
    }

    private static List<JsonObject> leavesOf(List<JsonObject> leaves, String leaveType) {
        List<JsonObject> of = new ArrayList<JsonObject>();
        for (JsonObject leave : leaves) {
            if (ofType(leave, leaveType)) {
                of.add(leave);
            }
        }
        return of;
    }

    private static List<JsonObject> inPeriod(List<JsonObject> leaves, int[] period) {
        List<JsonObject> in = new ArrayList<JsonObject>();
        for (JsonObject leave : leaves) {
            int ago = leave.get("days_ago").getAsInt();
            if (ago >= period[0] && ago <= period[1]) {
                in.add(leave);
            }
        }
        return in;
    }

    private static List<String> typesOf(List<JsonObject> leaves) {
        TreeSet<String> types = new TreeSet<String>();
        for (JsonObject leave : leaves) {
            types.add(leave.get("type").getAsString());
        }
        return new ArrayList<String>(types);
    }

    /** The hours of the records in the period, or with filter "days" the days with leave (per employee). */
    private static int amount(List<JsonObject> leaves, int[] period, String filter) {
        int hours = 0;
        TreeSet<String> days = new TreeSet<String>();
        for (JsonObject leave : inPeriod(leaves, period)) {
            hours += leave.get("hours").getAsInt();
            days.add(leave.get("employee").getAsString() + "/" + leave.get("days_ago").getAsInt());
        }
        return "days".equalsIgnoreCase(filter) ? days.size() : hours;
    }
}
