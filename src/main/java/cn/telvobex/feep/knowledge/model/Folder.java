/*
 * Describes a knowledge-base folder being browsed: its place in the tree, its paging position and
 * which actions the current user may take in it. The factories fill the action flags in three
 * ways: personal subfolders get every action, unit and department subfolders read them from a
 * rights bitmask, and root folders only allow creating. writeToParcel and CREATOR must keep the
 * same field order, with the ten flags packed into one boolean array.
 */
package cn.telvobex.feep.knowledge.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telvobex.feep.knowledge.util.BitFlags;

/**
 * 正在浏览的文件夹: 分页位置与当前用户在其中的权限
 */
public class Folder extends ListBaseItem implements Parcelable {

    public String id;
    public String name;
    /** 浏览起点的 parentId 为空 */
    public String parentId;
    /**
     * Depth in the tree; folders from newRootFolder use 0.
     */
    public int level;
    /**
     * currentPage and totalPage are set by no constructor or factory here; they are only carried
     * through the parcel.
     */
    public int currentPage;
    public int totalPage;
    public boolean isRoot;
    /** 可在其中新建 */
    public boolean isEditable;
    public boolean inheritedPermission;
    public boolean hasPermission;
    public boolean isPicFolder;
    public boolean canDelete;
    public boolean canShare;
    public boolean canMove;
    public boolean canDownload;
    public boolean canUpload;

    /** 目录树中的文件夹 */
    public Folder(String id, String name, boolean canManage) {
        // Only id, name and hasPermission are set here; every other flag stays false until a
        // factory or the parcel reader sets it.
        this.id = id;
        this.name = name;
        this.hasPermission = canManage;
    }

    public Folder(String parentId, String id, String name, boolean hasPermission, int level) {
        this(id, name, hasPermission);
        this.parentId = parentId;
        this.level = level;
        // Both null and an empty string count as root, so newRootFolder, which passes null, always
        // yields isRoot true.
        this.isRoot = parentId == null || parentId.isEmpty();
    }

    /** 个人文件夹: 各项操作都可以 */
    public static Folder newSubFolder(String parentId, String id, String name, int level) {
        Folder folder = new Folder(parentId, id, name, true, level);
        folder.isEditable = true;
        folder.canDelete = folder.canShare = folder.canMove = folder.canDownload = folder.canUpload = true;
        return folder;
    }

    /**
     * 单位/部门文件夹: 权限位 2 上传, 4 下载, 8 共享, 16 移动, 64 删除; canManage 时可在其中新建
     */
    public static Folder newSubFolderWithRight(String parentId, String id, String name, int level,
                                               int rightPower, boolean canManage) {
        Folder folder = new Folder(parentId, id, name, canManage, level);
        // canManage feeds both hasPermission and isEditable, while the five action flags depend
        // only on rightPower.
        folder.isEditable = canManage;
        folder.canUpload = BitFlags.isBit1Set(rightPower);
        folder.canDownload = BitFlags.isBit2Set(rightPower);
        folder.canShare = BitFlags.isBit3Set(rightPower);
        folder.canMove = BitFlags.isBit4Set(rightPower);
        folder.canDelete = BitFlags.isBit6Set(rightPower);
        return folder;
    }

    /** 移动时选择目标的起点: 某类知识库的根, id 与目录树的根相同 */
    public static Folder newRootFolder(int type) {
        // Type 2 gives id "4", type 3 gives "3", and any other value, including 1, gives "2"; the
        // name follows the same three branches.
        String id = type == 2 ? "4" : type == 3 ? "3" : "2";
        String name = type == 2 ? "个人文档库" : type == 3 ? "部门文档库" : "单位文档库";
        // hasPermission is true only for type 2, while isEditable below is set for every type.
        Folder folder = new Folder(null, id, name, type == 2, 0);
        folder.isEditable = true;
        return folder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(parentId);
        dest.writeInt(level);
        dest.writeInt(currentPage);
        dest.writeInt(totalPage);
        dest.writeBooleanArray(new boolean[]{isRoot, isEditable, inheritedPermission, hasPermission, isPicFolder,
                canDelete, canShare, canMove, canDownload, canUpload});
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the first two strings read are id then
            // name, matching the write order; the false is later replaced by b[3].
            Folder folder = new Folder(in.readString(), in.readString(), false);
            folder.parentId = in.readString();
            folder.level = in.readInt();
            folder.currentPage = in.readInt();
            folder.totalPage = in.readInt();
            // The length must match the ten flags written in writeToParcel.
            boolean[] b = new boolean[10];
            in.readBooleanArray(b);
            folder.isRoot = b[0];
            folder.isEditable = b[1];
            folder.inheritedPermission = b[2];
            folder.hasPermission = b[3];
            folder.isPicFolder = b[4];
            folder.canDelete = b[5];
            folder.canShare = b[6];
            folder.canMove = b[7];
            folder.canDownload = b[8];
            folder.canUpload = b[9];
            return folder;
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
