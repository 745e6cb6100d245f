/*
 * Shows one month's salary items in a list. The month, and whether the salary password must be
 * checked first, come from the intent. bindView either starts verification, whose success path
 * calls loadData, or calls loadData at once. loadData queries SalaryRepository off the main
 * thread, and the result fills the adapter; an empty result shows a dialog that closes the page.
 */
package cn.telvobex.feep.salary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 某月工资条: EXTRA_REQUEST_MONTH 为月份 ("yyyy-MM"), EXTRA_SHOW_VERIFY 为 true 时先验证工资查询密码
 */
public class SalaryDetailActivity extends BaseSalaryActivity {

    public static final String EXTRA_REQUEST_MONTH = "EXTRA_REQUEST_MONTH";
    public static final String EXTRA_SHOW_VERIFY = "EXTRA_SHOW_VERIFY";

    private String month;
    private boolean showVerify;
    private SalaryDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        month = getIntent().getStringExtra(EXTRA_REQUEST_MONTH);
        // A missing extra means verification is required.
        showVerify = getIntent().getBooleanExtra(EXTRA_SHOW_VERIFY, true);
        setContentView(R.layout.activity_salary_detail);
    }

    @Override
    public void bindView() {
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new SalaryDetailAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.toolbarNavigation).setOnClickListener(BackClickListener.create(this));
        // Loading has to wait for verification; it runs only from the base class's success path.
        if (showVerify) {
            startVerify();
        } else {
            loadData();
        }
    }

    void onNavigationClick(View view) {
        finish();
    }

    @Override
    public void loadData() {
        // The base loadData is empty.
        super.loadData();
        showLoading();
        subscriptions.add(SalaryRepository.queryDetails(month)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DetailsLoadedAction.create(this), (Action1) DetailsErrorAction.create(this)));
    }

    void showSalaryItems(List items) {
        hideLoading();
        adapter.setSalaryItems(items);
        // The adapter gets the list even when it is empty, which clears any earlier rows;
        // confirming or dismissing the dialog then finishes the page.
        if (CommonUtils.isCollectionEmpty(items)) {
            new CommonDialog.Builder(this)
                    .setContent(R.string.salary_detail_empty)
                    .setConfirmButton(R.string.core_btn_positive, DialogConfirmListener.create(this))
                    .setDismissListener(DialogCancelListener.create(this))
                    .build()
                    .show();
        }
    }

    void showError(Throwable throwable) {
        // The page stays open with whatever rows it already had.
        throwable.printStackTrace();
        hideLoading();
        ToastUtils.showToast(getString(R.string.core_data_get_error));
    }

    void onDialogConfirm(AlertDialog dialog) {
        finish();
    }

    void onDialogCancel(DialogInterface dialog) {
        finish();
    }
}
