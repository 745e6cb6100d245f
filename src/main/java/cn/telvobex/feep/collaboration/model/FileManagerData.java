/*
 * Holds the state of an attachment pick as a Serializable bean: the files chosen so far, and for
 * each directory path already read, its FileInfo entries, so check marks survive moving between
 * directories.
 */
package cn.telvobex.feep.collaboration.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 附件选择的数据: 已选的文件, 以及文件管理器已读过的目录 (路径 -> 目录下的文件, 保留勾选状态)
 */
public class FileManagerData implements Serializable {

    /**
     * Both start as empty collections, so the getters return null only if a setter was given null.
     */
    private ArrayList<FileInfo> checkedFiles = new ArrayList<>();
    private HashMap<String, ArrayList<FileInfo>> readFiles = new HashMap<>();

    public ArrayList<FileInfo> getCheckedFiles() {
        return checkedFiles;
    }

    public void setCheckedFiles(ArrayList<FileInfo> checkedFiles) {
        this.checkedFiles = checkedFiles;
    }

    public HashMap<String, ArrayList<FileInfo>> getReadFiles() {
        return readFiles;
    }

    public void setReadFiles(HashMap<String, ArrayList<FileInfo>> readFiles) {
        this.readFiles = readFiles;
    }

    /** 清空已选文件与已读目录 */
    public void clearData() {
        // Empties the current collections in place, so a list or map taken earlier from a getter
        // is emptied too.
        checkedFiles.clear();
        readFiles.clear();
    }
}
