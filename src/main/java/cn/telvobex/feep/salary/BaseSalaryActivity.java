/*
 * Puts salary pages behind a password dialog. startVerify shows the dialog, and a password sent
 * through SalaryRepository on an IO thread comes back on the main thread. On a result, the loading
 * dialog is hidden, the verify dialog is closed and loadData, which subclasses override, is
 * called. On an error, a toast is shown and the dialog stays open. Cancelling the verify dialog
 * finishes the page. All Rx work goes into one CompositeSubscription, and onDestroy unsubscribes
 * it.
 */
package cn.telvobex.feep.salary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 工资页面基类: 工资查询密码验证 (验证通过后 loadData), 加载框, 金额格式
 */
public class BaseSalaryActivity extends BaseActivity {

    private AlertDialog verifyDialog;
    private LoadingDialog loadingDialog;
    /**
     * Package-visible so subclasses add their own requests here; once it is unsubscribed in
     * onDestroy, anything added later is unsubscribed at once.
     */
    final CompositeSubscription subscriptions = new CompositeSubscription();

    /** 弹出工资查询密码输入框 */
    void startVerify() {
        View view = View.inflate(this, R.layout.salary_dialog_verify, null);
        EditText etPassword = (EditText) view.findViewById(R.id.etSalaryPassword);
        etPassword.setOnEditorActionListener(SalaryEditorActionListener.create(this, etPassword));
        view.findViewById(R.id.tvSalaryVerify).setOnClickListener(EditTextClickListener.create(this, etPassword));
        verifyDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.salary_verify_title)
                .setView(view)
                .setOnCancelListener(CancelListener.create(this))
                .create();
        // Touches outside the dialog do not close it, so the user has to verify or cancel.
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.show();
        // 对话框显示后再弹出软键盘
        subscriptions.add(Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PasswordSubmitAction.create(etPassword)));
    }

    static void handlePasswordInput(EditText editText, Long tick) {
        // Focus is requested first because showSoftInput acts only on a focused view; the tick
        // from the timer is not used.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    void onVerifyClick(EditText editText, View view) {
        // The loading dialog is shown before the request is sent; the result path and the error
        // path both hide it.
        showLoading();
        subscriptions.add(SalaryRepository.verifyPassword(editText.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountAction.create(this), (Action1) ErrorAction.create(this)));
    }

    boolean onPasswordEditorAction(EditText editText, TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onVerifyClick(editText, view);
            return true;
        }
        return false;
    }

    /**
     * The code is not checked: any emitted value counts as a pass.
     */
    void onVerifyResult(Integer code) {
        hideLoading();
        verifyDialog.dismiss();
        loadData();
    }

    void onVerifyError(Throwable throwable) {
        // The verify dialog stays open so the password can be entered again.
        hideLoading();
        ToastUtils.showToast(getString(R.string.salary_verify_error));
    }

    void onVerifyDialogCancel(DialogInterface dialog) {
        finish();
    }

    /** 验证通过后加载数据 */
    public void loadData() {
    }

    void showLoading() {
        // Built on the first call and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this)
                    .setMessage(getString(R.string.core_loading))
                    .setCancelCallback(FinishCallback.create(this))
                    .build();
        }
        loadingDialog.show();
    }

    void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops pending callbacks from reaching dialogs of a page that
        // is being destroyed.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /** 金额按 "###,##0.00" 显示; 非数字原样返回 */
    static String formatAmount(String amount) {
        try {
            // For example, "1234.5" gives "1,234.50", and "0.125" gives "0.12" because
            // DecimalFormat rounds half-even by default; text such as "abc" throws
            // NumberFormatException and is returned unchanged.
            return new DecimalFormat("###,##0.00").format(new BigDecimal(amount));
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
