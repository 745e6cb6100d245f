/*
 * Nested tree response: each FolderTree holds an id, a name, a canManage flag and its children in
 * list, so walking the whole tree needs recursion or a stack.
 */
package cn.telvobex.android.protocol.entity.knowledge;

import cn.telvobex.feep.core.network.request.ResponseContent;

import java.util.List;

/** 目录树: 顶层文件夹, 各自带子文件夹 list */
public class FolderTreeResponse extends ResponseContent {

    private List<FolderTree> result;

    public List<FolderTree> getResult() {
        return result;
    }

    public static class FolderTree {
        public String id;
        public String name;
        public boolean canManage;
        public List<FolderTree> list;
    }
}
