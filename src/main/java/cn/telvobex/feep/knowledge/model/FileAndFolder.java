package cn.telvobex.feep.knowledge.model;

import android.text.TextUtils;

/**
 * 文件夹列表的一项: 文件夹 (有 folderid) 或文件 (有 fileid)
 */
public class FileAndFolder extends ListBaseItem {

    public String folderid;
    public String foldername;
    public String fileid;
    /** 扩展名, 如 ".pdf" */
    public String filetype;
    /** 文件名, 不含扩展名 */
    public String title;
    public String pubTime;
    /** 权限位, 见 Folder.newSubFolderWithRight */
    public int rightPower;
    public boolean canManage;

    public boolean isFolder() {
        return !TextUtils.isEmpty(folderid);
    }

    public String getFileRealName() {
        return title + filetype;
    }
}
