// Server replacement for tests: stands in for the office server the app talks to (not the real server).
package cn.telvobex.feep.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** salary/verify, salary/months, salary/detail: each user's salary password and months (data/salary.json). */
final class SalaryServices {

    static final class Account {
        String password;
        List<Month> months = new ArrayList<>();
    }

    static final class Month {
        String month;
        LinkedHashMap<String, String> add = new LinkedHashMap<>();
        LinkedHashMap<String, String> subtract = new LinkedHashMap<>();
        LinkedHashMap<String, String> other = new LinkedHashMap<>();
    }

    private SalaryServices() {
    }

    static void register(FeepServer server) {
        Map<String, Account> accounts = server.store().readJson("salary.json",
            new TypeToken<Map<String, Account>>() { }.getType());
        server.register("salary/verify", (session, body) -> {
            Account account = accounts.get(session.user.userId);
            if (account == null || !account.password.equals(Service.text(body, "pwd"))) {
                return Service.fail("1", "工资查询密码错误");
            }
            JsonObject answer = Service.ok();
            answer.addProperty("code", "1");
            return answer;
        });
        server.register("salary/months", (session, body) -> {
            Account account = accounts.get(session.user.userId);
            List<Month> months = account == null ? new ArrayList<>() : new ArrayList<>(account.months);
            months.sort(Comparator.comparing((Month m) -> m.month).reversed());
            JsonArray list = new JsonArray();
            for (Month m : months) {
                JsonObject item = new JsonObject();
                item.addProperty(m.month, sum(m.add).subtract(sum(m.subtract)).setScale(2).toPlainString());
                list.add(item);
            }
            JsonObject answer = Service.ok();
            answer.add("months", list);
            return answer;
        });
        server.register("salary/detail", (session, body) -> {
            Account account = accounts.get(session.user.userId);
            String month = Service.text(body, "month");
            for (Month m : account == null ? new ArrayList<Month>() : account.months) {
                if (m.month.equals(month)) {
                    JsonObject answer = Service.ok();
                    answer.add("add", entries(m.add));
                    answer.add("subtract", entries(m.subtract));
                    answer.add("other", entries(m.other));
                    return answer;
                }
            }
            return Service.fail("1", "没有该月的工资信息");
        });
    }

    private static BigDecimal sum(Map<String, String> items) {
        BigDecimal total = BigDecimal.ZERO;
        for (String value : items.values()) {
            total = total.add(new BigDecimal(value));
        }
        return total;
    }

    /** [{name: value}, ...], one object per item, in seed order. */
    private static JsonArray entries(Map<String, String> items) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> e : items.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty(e.getKey(), e.getValue());
            list.add(item);
        }
        return list;
    }
}
