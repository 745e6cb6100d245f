/*
 * Keeps process-wide session state. Static fields hold the application, session info, helpers and
 * server address, and an instance holds the logged-in user's token, name, department, type and
 * address book state. init must run first, because the storage paths are read from the application
 * context. setSessionInfo also records the server address that getServerAddress and
 * CordovaUrlBuilder read.
 */
package cn.telvobex.feep.core;

import android.app.Application;
import android.content.Context;

import cn.telvobex.feep.core.api.ProgressController;
import cn.telvobex.feep.core.api.ServerAddressFinder;
import cn.telvobex.feep.core.api.SessionInfo;
import cn.telvobex.feep.protocol.ProtocolModule;

import java.io.File;

/**
 * 当前会话: 应用上下文, 登录用户与服务器, 会话管理器, 联系人缓存, 接口协议, 本地存储目录
 */
public class UserSession {

    /**
     * init replaces this, so callers should fetch it through getInstance each time rather than
     * keep a reference.
     */
    private static UserSession instance = new UserSession();

    private static Application application;
    private static SessionInfo sessionInfo;
    private static ProgressController sessionManager;
    private static ServerAddressFinder userCache;
    private static ProtocolModule protocolModule;
    private static final PathConfig PATH_CONFIG = new PathConfig();

    private static String serverAddress;

    private String token;
    private String userName;
    private String deptId;
    private int userType;
    /** 通讯录状态: 0 下载中, 1-3 可用, 4 失败 */
    private int addressBookState;

    /** 应用启动时调用: 此前没有会话 */
    public static void init(Application app) {
        application = app;
        // A new instance clears the user fields, while the helpers set through the other setters
        // keep their values.
        instance = new UserSession();
        sessionInfo = null;
        serverAddress = null;
    }

    public static Context getContext() {
        return application;
    }

    public static UserSession getInstance() {
        return instance;
    }

    public static SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /** 会话结束 (null) 后服务器地址仍保留, 退出登录的请求要用到 */
    public static void setSessionInfo(SessionInfo info) {
        sessionInfo = info;
        if (info != null && info.getServerAddress() != null) {
            // A null info, or one without a server address, leaves the previous address in place.
            serverAddress = info.getServerAddress().toUrl();
        }
    }

    public static ProgressController getSessionManager() {
        return sessionManager;
    }

    public static void setSessionManager(ProgressController manager) {
        sessionManager = manager;
    }

    public static ServerAddressFinder getUserCache() {
        return userCache;
    }

    public static void setUserCache(ServerAddressFinder cache) {
        userCache = cache;
    }

    public static ProtocolModule getProtocolModule() {
        return protocolModule;
    }

    public static void setProtocolModule(ProtocolModule module) {
        protocolModule = module;
    }

    public static PathConfig getPathConfig() {
        return PATH_CONFIG;
    }

    /** 登录成功后记下服务端返回的用户信息 */
    public void setLoginUser(String token, String userName, String deptId, int userType) {
        this.token = token;
        this.userName = userName;
        this.deptId = deptId;
        this.userType = userType;
        // A new login starts the address book state at 0 (downloading).
        this.addressBookState = 0;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        // Read from the static session info, not from the login fields; "" when there is no
        // session or no id.
        return sessionInfo == null || sessionInfo.getUserId() == null ? "" : sessionInfo.getUserId();
    }

    public String getUserName() {
        return userName;
    }

    public String getDeptId() {
        return deptId;
    }

    public int getUserType() {
        return userType;
    }

    public int getAddressBookState() {
        return addressBookState;
    }

    public void setAddressBookState(int addressBookState) {
        this.addressBookState = addressBookState;
    }

    /** 服务器地址, 如 http://host:port */
    public String getServerAddress() {
        // Returns "" until a session has set the address, so any address built before then has no
        // host.
        return serverAddress == null ? "" : serverAddress;
    }

    /** 解码后的文件 */
    public String getCachePath() {
        return path("files");
    }

    /** 下载中的临时文件 */
    public String getDownloadPath() {
        return path("downloading");
    }

    public String getRecordPath() {
        return path("record");
    }

    /** 下载完成的文件等本地目录 */
    public static class PathConfig {

        public String getDownloadPath() {
            // Like every path here, this is a directory named under the app's files folder, for
            // example <external files dir>/download.
            return path("download");
        }

        /** 加密保存的下载文件 */
        public String getEncryptedDownloadPath() {
            return path("encrypted");
        }

        /** 打开过的知识库文件 */
        public String getKnowledgeCachePath() {
            return path("knowledge");
        }

        /** 旧版本的下载目录, 其中的文件移到 getDownloadPath */
        public String getLegacyDownloadPath() {
            return path("attachment");
        }
    }

    private static String path(String name) {
        // External app storage is used when available; getExternalFilesDir returns null when it
        // isn't, and internal storage is used instead. Throws NullPointerException if init has not
        // run.
        File root = application.getExternalFilesDir(null);
        // The directory is only named here, not created.
        return new File(root != null ? root : application.getFilesDir(), name).getPath();
    }
}
