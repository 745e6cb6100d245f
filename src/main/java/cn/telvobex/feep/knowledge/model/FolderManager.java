/*
 * Bundles one browse session, meaning the knowledge-base type, whether the user may manage it, and
 * the starting folder, so it can travel through a Parcel. The flag goes out as an int 1 or 0 and
 * the folder is nested with writeParcelable, and CREATOR reads all three back in the same order.
 */
package cn.telvobex.feep.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次浏览: 知识库类型 (1 单位, 2 个人, 3 部门), 是否有管理权限, 起点文件夹
 */
public class FolderManager implements Parcelable {

    public int folderType;
    public boolean hasPermission;
    public Folder folder;

    public FolderManager(int folderType, boolean hasPermission, Folder folder) {
        this.folderType = folderType;
        this.hasPermission = hasPermission;
        this.folder = folder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(folderType);
        dest.writeInt(hasPermission ? 1 : 0);
        dest.writeParcelable(folder, flags);
    }

    public static final Creator<FolderManager> CREATOR = new Creator<FolderManager>() {
        @Override
        public FolderManager createFromParcel(Parcel in) {
            // Arguments are evaluated left to right in write order; Folder's class loader lets the
            // nested Folder be rebuilt.
            return new FolderManager(in.readInt(), in.readInt() == 1, in.readParcelable(Folder.class.getClassLoader()));
        }

        @Override
        public FolderManager[] newArray(int size) {
            return new FolderManager[size];
        }
    };
}
