/*
 * Fetches the function-module list from the server, registers it with ModuleRegister, and reports
 * the outcome to the caller's Handler as an empty message. loadModules issues the request, and the
 * callback decides which code to send. release cancels the network work tied to this loader and
 * clears the registry, so calling it after a successful load discards the registered modules.
 */
package cn.telvobex.feep.commonality.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.protocol.entity.FunctionModuleRequest;
import cn.telvobex.android.protocol.entity.FunctionModuleResponse;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.utils.ModuleRegister;

public class ModuleLoader {
    private final Handler handler;
    private final FEApplication app;

    public ModuleLoader(Context context, Handler handler) {
        // context must be an Activity whose application is an FEApplication, or the casts throw
        // ClassCastException.
        this.app = (FEApplication) ((Activity) context).getApplication();
        this.handler = handler;
    }

    // 结果通过 handler 通知：1 失败，2 无模块，3 加载完成
    public void loadModules() {
        FunctionModuleRequest request = new FunctionModuleRequest();
        // The loader itself is handed to the callback, the same object release later passes to
        // NetworkManager.cancel.
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<FunctionModuleResponse>(this) {
            @Override
            public void onSuccess(FunctionModuleResponse response) {
                // Only an error code of exactly "0" counts as success; any other value, including
                // null, reports failure.
                if ("0".equals(response.getErrorCode())) {
                    try {
                        // A null module list throws here and, like any exception from
                        // registration, is caught and reported as failure.
                        if (response.getModules().size() == 0) {
                            // Every report is guarded, so with a null handler the outcome is
                            // dropped without notice.
                            if (handler != null)
                                handler.sendEmptyMessage(2);
                        } else {
                            ModuleRegister.getInstance().register(response.getModules(), response.getModuleChildren());
                            // Download records are kept and the current user's tasks loaded only
                            // once the application is initialised.
                            if (app.appInitialized) {
                                DownLoadService.getManager().setKeepRecord(true);
                                DownLoadService.getManager().setUserId(UserSession.getInstance().getUserId());
                            }
                            if (handler != null)
                                handler.sendEmptyMessage(3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (handler != null)
                            handler.sendEmptyMessage(1);
                    }
                } else {
                    if (handler != null)
                        handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                // onResult reports the failure code without inspecting result.
                if (handler != null)
                    handler.sendEmptyMessage(1);
            }
        });
    }

    public void release() {
        NetworkManager.cancel(this);
        ModuleRegister.getInstance().clear();
    }
}
