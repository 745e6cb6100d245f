/*
 * Static entry points that wrap each salary request in an Observable: queryMonths, verifyPassword
 * and queryDetails hand an OnSubscribe to Observable.create, so the request is sent only when
 * subscribed, and again for each subscriber. toSalaryItems converts server maps into SalaryItems
 * for the detail query.
 */
package cn.telvobex.feep.salary;

import android.util.Pair;

import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.salary.model.SalaryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SalaryRepository {

    public static Observable<List<Pair<String, String>>> queryMonths() {
        return Observable.create(QueryMonthsAction.getInstance());
    }

    public static Observable<Integer> verifyPassword(String pwd) {
        return Observable.create(VerifyPasswordAction.create(pwd));
    }

    // Each map carries a single key/value entry
    static List<SalaryItem> toSalaryItems(List<Map<String, String>> items, byte type) {
        // Stays null unless isCollectionNotEmpty passes, so callers must null-check; otherwise
        // each map's first entry becomes one item, e.g. {"Base":"5000"} with type 1 gives key
        // Base, value 5000, type 1.
        List<SalaryItem> result = null;
        if (CommonUtils.isCollectionNotEmpty(items)) {
            result = new ArrayList<>();
            for (Map<String, String> item : items) {
                SalaryItem salaryItem = new SalaryItem();
                Map.Entry<String, String> entry = item.entrySet().iterator().next();
                salaryItem.key = entry.getKey();
                salaryItem.value = entry.getValue();
                salaryItem.type = type;
                result.add(salaryItem);
            }
        }
        return result;
    }

    public static Observable<List<SalaryItem>> queryDetails(String month) {
        return Observable.create(QueryDetailsAction.create(month));
    }
}
