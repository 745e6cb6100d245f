/*
 * Registers an alias with JPush and keeps retrying until the push service reports success.
 * setAlias records the alias and starts a background thread. That thread's call reports to the
 * shared callback, which on failure starts another thread, so attempts chain one after another
 * with no cap on their number.
 */
package cn.telvobex.feep.utils;

import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.common.Logger;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class JPushUtil {

    private static JPushUtil instance;
    private String alias = "";
    private int retryCount = 1;

    public static JPushUtil getInstance() {
        if (null == instance)
            instance = new JPushUtil();
        return instance;
    }

    private JPushUtil() {
    }

    public void setAlias(final String alias) {
        this.alias = alias;
        retryCount = 1;
        AliasSetterThread thread = new AliasSetterThread(0);
        thread.start();
    }

    /**
     * 设置别名
     */
    class AliasSetterThread extends Thread {
        private final int delay;

        private AliasSetterThread(int delay) {
            this.delay = delay;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(delay);
                // The alias field is read when the thread runs, so a later setAlias changes what a
                // pending retry sends.
                JPushInterface.setAlias(UserSession.getContext(), alias, aliasCallback);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code == 0) {//正确返回
                retryCount = 1;
                Logger.error("JPushUtil", "-->>>>jpush注册成功：" + code);
            } else {//失败重试
                Logger.error("JPushUtil", "-->>>>jpush注册失败：" + code);
                // Every fifth failure backs off for two minutes times the count: retryCount 5
                // waits 600000 ms and 10 waits 1200000 ms. Other failures retry at once.
                if (retryCount % 5 == 0) {
                    AliasSetterThread thread = new AliasSetterThread(2 * 60 * 1000 * retryCount);
                    thread.start();
                } else {
                    AliasSetterThread thread = new AliasSetterThread(0);
                    thread.start();
                }
                retryCount++;
            }
        }
    };


}
