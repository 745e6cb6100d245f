/*
 * Started service that holds at most one LoadTask. A start request while a task exists is ignored;
 * the task reports back through onTaskFinished, and the service then stops itself.
 * START_NOT_STICKY keeps the system from restarting it after it is killed, and onDestroy drops
 * pending posts and cancels a running task.
 */
package cn.telvobex.feep.addressbook.processor;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 下载通讯录到本地数据库；进行中再次启动不会重复下载，完成后自行停止。
 * 状态在 UserSession 的通讯录状态中，每次变化广播 ACTION。
 */
public class AddressBookDownloadServices extends Service {
    public static final String ACTION = "fly_rise_address_book_download_action";

    private final Handler handler = new Handler();
    private LoadTask task;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (task == null) {
            task = new LoadTask(this);
            handler.post(StartRunnable.create(task));
        }
        return START_NOT_STICKY;
    }

    void onTaskFinished(LoadTask finished) {
        // The identity check ignores a report from a task that is no longer the current one.
        if (task == finished) {
            task = null;
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (task != null) {
            task.cancel();
            task = null;
        }
        super.onDestroy();
    }
}
