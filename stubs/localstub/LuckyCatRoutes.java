/*
 * Stand-in: the LuckyCat (wallet, task and take-cash) server. Each answer is the envelope
 * {err_no, err_tips, data}. A user is the request's device_id; each user's gold and rmb balances, income records
 * and take-cash records are kept in memory and change only with what the user does: a task acknowledgement
 * (consume or common task) adds its reward, a take-cash takes its amount from the gold balance and is refused
 * (err_no 10010) when it is larger than that balance. Request ids and record ids are handed out in order.
 */
package localstub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

final class LuckyCatRoutes {
    static final int BAD_REQUEST = 10001;
    static final int NOT_ENOUGH = 10010;
    static final int NOT_FOUND = 10011;

    /** The take-cash tasks the server offers: key, category and the gold they need. */
    private static final String[][] TAKE_CASH_TASKS = {{"take_cash_100", "daily", "100"}, {"take_cash_1000", "newbie", "1000"}};

    private static final class User {
        final Map<String, Integer> balance = new HashMap<>();
        final List<JSONObject> income = new ArrayList<>();
        final List<JSONObject> takeCash = new ArrayList<>();
    }

    private static final Map<String, User> users = new HashMap<>();
    private static long nextId = 6800000000000000000L;

    private LuckyCatRoutes() {
    }

    static void register(StubServer server) {
        server.route("/luckycat/idgen/get_id", call -> ok(new JSONObject().put("id", newId())));
        server.route("/luckycat/wallet/info", LuckyCatRoutes::wallet);
        server.route("/luckycat/wallet/record_list", LuckyCatRoutes::incomeRecords);
        server.route("/luckycat/task/ack/consume_task", LuckyCatRoutes::ackTask);
        server.route("/luckycat/task/ack/common_task", LuckyCatRoutes::ackTask);
        server.route("/luckycat/task/strategy_task_info", LuckyCatRoutes::strategy);
        server.route("/luckycat/take_cash/task_list", LuckyCatRoutes::takeCashTasks);
        server.route("/luckycat/take_cash/take_cash", LuckyCatRoutes::takeCash);
        server.route("/luckycat/take_cash/record", LuckyCatRoutes::takeCashRecord);
        server.route("/luckycat/take_cash/record_list", LuckyCatRoutes::takeCashRecords);
    }

    private static synchronized String newId() {
        return String.valueOf(++nextId);
    }

    private static synchronized User user(StubServer.Call call) {
        return users.computeIfAbsent(String.valueOf(call.param("device_id")), key -> new User());
    }

    private static StubServer.Reply wallet(StubServer.Call call) throws Exception {
        User user = user(call);
        JSONArray list = new JSONArray();
        String types = call.param("reward_type_list");
        for (String type : (types == null ? "rmb,gold" : types).split(",")) {
            synchronized (user) {
                list.put(new JSONObject().put("reward_type", type).put("reward_amount", user.balance.getOrDefault(type, 0)));
            }
        }
        return ok(new JSONObject().put("reward_data_list", list));
    }

    /** A consume or common task: its reward is added to the balance and listed as income. */
    private static StubServer.Reply ackTask(StubServer.Call call) throws Exception {
        JSONObject body = json(call);
        int amount = body.optInt("reward_amount");
        String type = body.optString("reward_type", "gold");
        if (amount <= 0 || !("gold".equals(type) || "rmb".equals(type))) {
            return error(BAD_REQUEST, "bad reward");
        }
        String id = body.optString("id");
        if (id.isEmpty()) {
            id = newId();
        }
        User user = user(call);
        synchronized (user) {
            user.balance.merge(type, amount, Integer::sum);
            user.income.add(income(amount, type, body.optString("profit_desc"), body.optString("task_key")));
        }
        return ok(new JSONObject().put("id", id).put("reward_amount", amount).put("reward_type", type));
    }

    /** The reward a task would give: the amount asked, at most max_amount when that is set. */
    private static StubServer.Reply strategy(StubServer.Call call) throws Exception {
        int amount = Integer.parseInt(call.param("amount"));
        int max = call.param("max_amount") == null ? 0 : Integer.parseInt(call.param("max_amount"));
        String type = call.param("reward_type") == null ? "gold" : call.param("reward_type");
        return ok(new JSONObject().put("reward_type", type).put("reward_amount", max > 0 ? Math.min(amount, max) : amount));
    }

    private static StubServer.Reply takeCashTasks(StubServer.Call call) throws Exception {
        User user = user(call);
        JSONArray tasks = new JSONArray();
        for (String[] task : TAKE_CASH_TASKS) {
            boolean enough;
            synchronized (user) {
                enough = user.balance.getOrDefault("gold", 0) >= Integer.parseInt(task[2]);
            }
            tasks.put(new JSONObject().put("task_key", task[0]).put("task_category", task[1])
                    .put("pre_check_err_no", enough ? 0 : NOT_ENOUGH));
        }
        return ok(new JSONObject().put("take_cash_tasks", tasks));
    }

    private static StubServer.Reply takeCash(StubServer.Call call) throws Exception {
        JSONObject body = json(call);
        String key = body.optString("task_key");
        int amount = body.optInt("cash_amount");
        boolean known = false;
        for (String[] task : TAKE_CASH_TASKS) {
            known |= task[0].equals(key);
        }
        if (!known || amount <= 0) {
            return error(BAD_REQUEST, "no such take-cash task or amount");
        }
        User user = user(call);
        JSONObject record;
        synchronized (user) {
            if (amount > user.balance.getOrDefault("gold", 0)) {
                return error(NOT_ENOUGH, "余额不足");
            }
            user.balance.merge("gold", -amount, Integer::sum);
            user.income.add(income(-amount, "gold", "提现", key));
            long now = System.currentTimeMillis() / 1000L;
            record = new JSONObject().put("id", newId()).put("cash_amount", amount).put("status", 1).put("reason", "")
                    .put("take_cash_type", 1).put("create_time", now).put("modify_time", now);
            user.takeCash.add(record);
        }
        return ok(new JSONObject().put("take_cash_record_id", record.getString("id")));
    }

    private static StubServer.Reply takeCashRecord(StubServer.Call call) throws Exception {
        User user = user(call);
        synchronized (user) {
            for (JSONObject record : user.takeCash) {
                if (record.getString("id").equals(call.param("id"))) {
                    return ok(record);
                }
            }
        }
        return error(NOT_FOUND, "no such take-cash record");
    }

    private static StubServer.Reply takeCashRecords(StubServer.Call call) throws Exception {
        User user = user(call);
        synchronized (user) {
            return page(user.takeCash, call);
        }
    }

    /** Income records of income_type 1 (rmb), 2 (gold) or 3 (all). */
    private static StubServer.Reply incomeRecords(StubServer.Call call) throws Exception {
        String type = call.param("income_type");
        User user = user(call);
        synchronized (user) {
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject record : user.income) {
                String rewardType = record.getString("reward_type");
                if ("3".equals(type) || ("1".equals(type) && "rmb".equals(rewardType)) || ("2".equals(type) && "gold".equals(rewardType))) {
                    records.add(record);
                }
            }
            return page(records, call);
        }
    }

    /** num records, newest first, from the offset (a position); the next offset and has_more come back. */
    private static StubServer.Reply page(List<JSONObject> records, StubServer.Call call) throws Exception {
        int num = Integer.parseInt(call.param("num"));
        int offset = call.param("offset") == null ? 0 : Integer.parseInt(call.param("offset"));
        JSONArray list = new JSONArray();
        int end = Math.min(records.size(), offset + num);
        for (int i = offset; i < end; i++) {
            list.put(records.get(records.size() - 1 - i));
        }
        return ok(new JSONObject().put("record_list", list).put("has_more", end < records.size()).put("offset", String.valueOf(end)));
    }

    private static JSONObject income(int amount, String type, String desc, String taskKey) throws Exception {
        return new JSONObject().put("income_record_id", newId()).put("reward_amount", amount).put("reward_type", type)
                .put("desc", desc).put("time", System.currentTimeMillis() / 1000L).put("task_key", taskKey);
    }

    private static JSONObject json(StubServer.Call call) throws Exception {
        byte[] bytes = call.rawBody;
        if ("gzip".equalsIgnoreCase(call.headers.getFirst("Content-Encoding"))) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                bytes = in.readAllBytes();
            }
        }
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    private static StubServer.Reply ok(JSONObject data) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("err_no", 0).put("err_tips", "success").put("data", data).toString());
    }

    private static StubServer.Reply error(int code, String tips) throws Exception {
        return StubServer.Reply.json(new JSONObject().put("err_no", code).put("err_tips", tips).toString());
    }
}
