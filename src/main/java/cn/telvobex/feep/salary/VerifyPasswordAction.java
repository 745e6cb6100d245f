/*
 * Checks a password with the server and emits the numeric code from a successful reply. call puts
 * the stored password into a fresh SalaryRequest and sends it through NetworkManager; a zero error
 * code leads to onNext with the code converted by CommonUtils.toInt, while a non-zero code or a
 * non-content result becomes onError with a RuntimeException.
 */
package cn.telvobex.feep.salary;

import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.SalaryRequest;
import cn.telvobex.android.protocol.entity.SalaryVerifyResponse;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;

import rx.Observable;

final class VerifyPasswordAction implements Observable.OnSubscribe<Integer> {

    private final String password;

    private VerifyPasswordAction(String password) {
        this.password = password;
    }

    public static Observable.OnSubscribe<Integer> create(String password) {
        return new VerifyPasswordAction(password);
    }

    @Override
    public void call(final rx.Subscriber<? super Integer> subscriber) {
        final SalaryRequest salaryRequest = new SalaryRequest();
        salaryRequest.pwd = password;

        NetworkManager.getInstance().sendRequest(salaryRequest, new ContentCallback<SalaryVerifyResponse>() {
            @Override
            public void onSuccess(SalaryVerifyResponse salaryVerifyResponse) {
                String errorCode = salaryVerifyResponse.getErrorCode();
                boolean isVerifySuccess = TextUtils.equals(errorCode, "0");
                if (!isVerifySuccess) {
                    // The server's message is kept in the exception text so the error callback can
                    // show or log it.
                    String errorMessage = salaryVerifyResponse.getErrorMessage();
                    subscriber.onError(new RuntimeException("Failed to verify password. Error message : " + errorMessage));
                    subscriber.onCompleted();
                    return;
                }
                String code = salaryVerifyResponse.code;
                // The response code string is turned into an int by CommonUtils.toInt and boxed as
                // the Integer this observable emits.
                subscriber.onNext(CommonUtils.toInt(code));
                subscriber.onCompleted();
            }

            @Override
            public void onResult(NetworkResult result) {
                subscriber.onError(new RuntimeException("Failed to verify password."));
                subscriber.onCompleted();
            }

        });
    }
}
