/*
 * Screen that lists salary months and opens the detail screen for a tapped one. bindView wires the
 * list, its adapter and the toolbar navigation button through small listener classes, then calls
 * startVerify; loadData runs the month query on the io scheduler, delivers results on the main
 * thread to showMonths or showError, and adds the subscription to subscriptions. Item taps go
 * through the static handleItemClick to the private openDetail.
 */
package cn.telvobex.feep.salary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.ToastUtils;

import java.util.List;

public class SalaryListActivity extends BaseSalaryActivity {

    private ListView listView;
    private SalaryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_list);
    }

    @Override
    public void bindView() {
        listView = (ListView) findViewById(R.id.listView);
        adapter = new SalaryListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(SalaryItemClickListener.create(this));
        findViewById(R.id.toolbarNavigation).setOnClickListener(SalaryListClickListener.create(this));
        // Called last so the list, adapter and listeners all exist before verification begins.
        startVerify();
    }

    void closeActivity(View v) {
        finish();
    }

    private void openDetail(AdapterView<?> parent, View view, int position, long id) {
        Pair<String, String> pair = (Pair<String, String>) adapter.getItem(position);
        Intent intent = new Intent(this, SalaryDetailActivity.class);
        // The detail screen is told not to ask for the password again, and is given the pair's
        // first element as the month to request.
        intent.putExtra("EXTRA_SHOW_VERIFY", false);
        intent.putExtra("EXTRA_REQUEST_MONTH", pair.first);
        startActivity(intent);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Shows the loading indicator; both showMonths and showError hide it again.
        showLoading();
        subscriptions.add(SalaryRepository.queryMonths()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SalaryDataLoadAction.create(this), SalaryLoadErrorAction.create(this)));
    }

    void showMonths(List<Pair<String, String>> result) {
        hideLoading();
        adapter.setSalaryPairs(result);
    }

    void showError(Throwable throwable) {
        throwable.printStackTrace();
        hideLoading();
        ToastUtils.showToast(getResources().getString(R.string.core_data_get_error));
    }

    // Lets the item click listener reach the private openDetail
    static void handleItemClick(SalaryListActivity activity, AdapterView parent, View view, int position, long id) {
        activity.openDetail(parent, view, position, id);
    }

}
