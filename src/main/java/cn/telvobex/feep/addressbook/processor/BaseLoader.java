/*
 * Base for loaders. Callers set callback and contactsType before calling loadContacts, as LoadTask
 * does, and subclasses can post results to the main thread through handler.
 */
package cn.telvobex.feep.addressbook.processor;

import android.os.Handler;
import android.os.Looper;

import cn.telvobex.feep.addressbook.model.ExtractInfo;

/**
 * 通讯录导入；结果在主线程交给 callback。
 */
public abstract class BaseLoader {

    /** 导入结果：2 成功；6 失败；3 失败但本地仍有通讯录，附状态码 */
    public interface Callback {
        void sendStatus(int status);

        void sendStatus(int status, int code);
    }

    protected Callback callback;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /** 通讯录所属服务器的地址，与用户一起标识版本记录 */
    protected String contactsType;

    public abstract void loadContacts(ExtractInfo info);
}
