/*
 * Runs one download cycle. start reports state 0 and asks the server for the version; onVersion
 * then finishes at once, fails, or downloads on a new thread. The file is imported on the main
 * thread by an AddressBookLoader that has this task as its callback. sendStatus maps a result to a
 * final state and posts FinishRunnable; finish reports the state, logs in to IM and tells the
 * service it is done. After cancel, finish and the pending import do nothing.
 */
package cn.telvobex.feep.addressbook.processor;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.telvobex.android.protocol.entity.AddressBookVersionRequest;
import cn.telvobex.android.protocol.entity.AddressBookVersionResponse;
import cn.telvobex.feep.addressbook.model.ExtractInfo;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.dbmodul.table.ContactsVerionsTable;
import cn.telvobex.feep.utils.IMHelper;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次通讯录下载：带本地版本询问服务端，需要时下载通讯录文件交给 AddressBookLoader 导入；
 * 开始与结束时更新 UserSession 的通讯录状态（0 下载中，1 已是最新，2 已更新，3 失败但可用旧数据，4 失败）并广播；
 * 结束后用通讯录里自己的 IM id 登录即时通讯。
 */
class LoadTask implements BaseLoader.Callback {
    private final AddressBookDownloadServices service;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Server and user are captured when the task is created, so a later change of session does not
     * affect this run.
     */
    private final String serverAddress = UserSession.getInstance().getServerAddress();
    private final String userId = UserSession.getInstance().getUserId();
    private int state;
    private boolean cancelled;

    LoadTask(AddressBookDownloadServices service) {
        this.service = service;
    }

    void start() {
        report(0);
        // 本地最后导入的通讯录属于本服务器与本用户时才带上它的版本
        List<ContactsVerionsTable> versions = SQLite.select().from(ContactsVerionsTable.class).queryList();
        ContactsVerionsTable last = versions.isEmpty() ? null : versions.get(versions.size() - 1);
        boolean mine = last != null && TextUtils.equals(last.serviceUrl, serverAddress) && TextUtils.equals(last.userId, userId);
        NetworkManager.getInstance().sendRequest(new AddressBookVersionRequest(mine ? last.allVersion : null,
                mine ? last.personsVersion : null), new ContentCallback<AddressBookVersionResponse>(this) {
            @Override
            public void onSuccess(AddressBookVersionResponse response) {
                onVersion(response);
            }

            @Override
            public void onResult(NetworkResult result) {
                fail();
            }
        });
    }

    void onVersion(AddressBookVersionResponse response) {
        // Any error code other than "0" ends in fail(). An empty fileGuid means there is no new
        // file, so state 1 is reported without a download.
        if (!"0".equals(response.getErrorCode())) {
            fail();
        } else if (TextUtils.isEmpty(response.getFileGuid())) {
            state = 1;
            finish();
        } else {
            // The download blocks, so it runs on its own thread; its results come back to the main
            // thread through handler.
            new Thread(() -> download(response.getFileGuid())).start();
        }
    }

    /** 工作线程：下载通讯录文件后在主线程导入 */
    void download(String fileGuid) {
        HttpUrl url = HttpUrl.parse(serverAddress + "/servlet/mobileAttachmentServlet").newBuilder()
                .addQueryParameter("fileGuid", fileGuid).build();
        // The file name includes the guid, so each version gets its own file in the download path.
        File file = new File(UserSession.getInstance().getDownloadPath(), "addressbook_" + fileGuid);
        try (Response response = NetworkManager.getInstance().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(response.body().bytes());
            }
        } catch (IOException e) {
            Logger.debug("address book download failed: " + e);
            // Any I/O failure, including a non-2xx status turned into an IOException above, posts
            // fail to the main thread.
            handler.post(this::fail);
            return;
        }
        handler.post(() -> {
            // Checked again on the main thread because cancel may have run while the download was
            // in progress.
            if (!cancelled) {
                load(file);
            }
        });
    }

    void load(File file) {
        AddressBookLoader loader = new AddressBookLoader();
        loader.callback = this;
        // The loader's contactsType is the server address, the same value start compares with
        // serviceUrl.
        loader.contactsType = serverAddress;
        loader.loadContacts(new ExtractInfo(file.getPath()));
    }

    void fail() {
        int error = SettingButtonListenerFactory.getState();
        // If departments are still stored, state 7 becomes status 3 so the old data stays usable;
        // otherwise the status is 6.
        if (error == 7) {
            sendStatus(3, error);
        } else {
            sendStatus(6);
        }
    }

    @Override
    public void sendStatus(int status) {
        sendStatus(status, 0);
    }

    @Override
    public void sendStatus(int status, int code) {
        // Example: 2 gives state 2, 3 gives 3, and 6 or any other value gives 4.
        state = status == 2 ? 2 : status == 3 ? 3 : 4;
        handler.post(FinishRunnable.create(this));
    }

    void finish() {
        // cancel is called from onDestroy, where the service has already dropped this task, so
        // nothing is reported or sent back.
        if (!cancelled) {
            report(state);
            IMHelper.loginCurrentUser();
            service.onTaskFinished(this);
        }
    }

    void cancel() {
        cancelled = true;
        NetworkManager.cancel(this);
    }

    private void report(int state) {
        // The state is stored before the broadcast, so receivers of ACTION read the new value from
        // UserSession.
        UserSession.getInstance().setAddressBookState(state);
        service.sendBroadcast(new Intent(AddressBookDownloadServices.ACTION));
    }
}
