/*
 * Lists one directory's entries with three-state checkboxes so files can be chosen as attachments.
 * It shares the read-files map (directory path to sorted FileInfo list) and the checked-files list
 * with FileManagerData, so choices persist across directory changes and are visible to other
 * views. Checking an entry gives the same state to it and, for a directory, to every descendant,
 * whose children are loaded from disk on first need and filtered by fileTypeFilter. Files are
 * added to or removed from checkedFiles, and updateParentState then recomputes each ancestor from
 * its children. showFiles must be called before the list has any rows.
 */
package cn.telvobex.feep.collaboration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.activity.FileManagerActivity;
import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.FileIcons;
import cn.telvobex.feep.commonality.view.ThreeStateCheckBox;
import cn.telvobex.feep.core.common.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileChooseDetailAdapter extends android.widget.BaseAdapter {

	private ArrayList<FileInfo> files;

	private ArrayList<String> fileTypeFilter;
	/**
	 * Shared with FileManagerData; each path is read and sorted once and then reused, which keeps
	 * check states on cached entries.
	 */
	private final HashMap<String, ArrayList<FileInfo>> readFilesMap;
	private final ArrayList<FileInfo> checkedFiles;
	private final Context context;
	private final boolean readOnly;

	public FileChooseDetailAdapter(final Context context, FileManagerData managerData, final boolean readOnly, ArrayList<String> fileTypeFilter) {
		this.context = context;
		readFilesMap = managerData.getReadFiles();
		checkedFiles = managerData.getCheckedFiles();
		this.readOnly = readOnly;
		this.fileTypeFilter = fileTypeFilter;
	}

	public int getCount() {
		return files == null || files.size() == 0 ? 0 : files.size();
	}

	/**
	 * Also loads the entry's children, so a directory handed back for navigation already has them.
	 */
	public Object getItem(final int position) {
		final FileInfo info = files.get(position);
		loadChildFiles(info);
		return info;
	}

	public long getItemId(final int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.collaboration_choose_att_detail_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.choose_att_detail_list_item_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.choose_att_detail_list_item_name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.choose_att_detail_list_item_size);
			holder.typeView = (TextView) convertView.findViewById(R.id.choose_att_detail_list_item_type);
			holder.checkBox = (ThreeStateCheckBox) convertView.findViewById(R.id.choose_att_detail_list_item_checkbox);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setBackgroundResource(R.drawable.listview_item_bg);

		final FileInfo info = files.get(position);
		holder.nameView.setText(info.getFileName());
		holder.sizeView.setText(info.getSize(fileTypeFilter));

		final String type = info.getType();
		holder.icon.setImageResource(FileIcons.getIconRes(type));

		// An entry counts as a folder when its type string equals the util_folder resource.
		if (context.getResources().getString(R.string.util_folder).equals(type)) {
			holder.typeView.setTextColor(context.getResources().getColor(R.color.filemanager_folder_text_color));
		} else {
			holder.typeView.setTextColor(context.getResources().getColor(R.color.list_item_name_color));
		}

		holder.typeView.setText(type);

		// In read-only mode the checkbox is hidden and no state can change from this row.
		if (!readOnly) {
			holder.checkBox.setCheckStateType(info.getStateType());
			holder.checkBox.setOnCheckStateListener(new ThreeStateCheckBox.OnCheckStateListener() {

				@Override
				public void onCheckStateChanged(View v, int stateType) {
					setStateRecursive(info, stateType);
					updateParentState(info);
					notifyDataSetChanged();
				}
			});

		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}

	// 选中状态：0 未选中，1 选中，2 部分选中
	public static void updateParentState(FileInfo info) {
		final FileInfo parent = info.getParentFile();

		if (parent == null) return;

		final ArrayList<FileInfo> childs = parent.getChildFiles();

		if (childs == null || childs.size() == 0) {
			parent.setStateType(0);
		} else {

			// none counts children in the partial state 2, not unchecked ones.
			int none = 0;
			int checked = 0;

			for (FileInfo child : childs) {
				if (child.getStateType() == 1) {
					checked++;
				} else if (child.getStateType() == 2) {
					none++;
				}
			}

			if (none != 0) {
				parent.setStateType(2);
			} else if (checked == 0) {
				parent.setStateType(0);
			} else if (checked == childs.size()) {
				parent.setStateType(1);
			} else {
				parent.setStateType(2);
			}
		}

		updateParentState(parent);
	}

	/**
	 * The first call for a path sorts the given list in place and caches it. Later calls ignore
	 * the passed list and show the cached one.
	 */
	public void showFiles(final String path, ArrayList<FileInfo> files) {
		if (!readFilesMap.containsKey(path)) {
			Collections.sort(files);
			readFilesMap.put(path, files);
		}
		this.files = readFilesMap.get(path);
		notifyDataSetChanged();
	}

	public ArrayList<FileInfo> getCheckedFiles() {
		return checkedFiles;
	}

	public HashMap<String, ArrayList<FileInfo>> getReadFiles() {
		return readFilesMap;
	}

	/**
	 * Only files reach checkedFiles; a directory gets the state but is never added itself. Its own
	 * state is set last, after all descendants.
	 */
	private void setStateRecursive(FileInfo info, final int stateType) {
		if (info.isDirectory()) {
			loadChildFiles(info);
			final ArrayList<FileInfo> childs = info.getChildFiles();
			for (FileInfo fi : childs) {
				if (fi.isFile()) {
					fi.setStateType(stateType);
					updateCheckedList(fi, stateType);
				} else {
					loadChildFiles(fi);
					setStateRecursive(fi, stateType);
				}
			}
		} else {
			updateCheckedList(info, stateType);
		}
		info.setStateType(stateType);
	}

	/**
	 * State 1 adds the entry if absent, 0 removes it, and 2 leaves the list unchanged.
	 */
	private void updateCheckedList(FileInfo info, final int stateType) {
		if (stateType == 1) {
			if (!checkedFiles.contains(info)) {
				checkedFiles.add(info);
			}
		} else if (stateType == 0 && checkedFiles.contains(info)) {
			checkedFiles.remove(info);
		}
	}

	/**
	 * Acts like tapping the checkbox: state 1 becomes 0, any other becomes 1, applied to the whole
	 * subtree before the ancestors and view refresh.
	 */
	public void toggleItem(final int position) {
		final FileInfo info = files.get(position);
		int stateType = info.getStateType();
		// A partial state of 2 becomes fully checked.
		if (stateType == 1) {
			stateType = 0;
		} else {
			stateType = 1;
		}

		setStateRecursive(info, stateType);
		updateParentState(info);
		notifyDataSetChanged();
	}

	/**
	 * Children are read once, and the list is stored even when empty, so later calls skip the
	 * disk. Each child gets a parent link, which updateParentState follows upward.
	 */
	private void loadChildFiles(FileInfo info) {
		if (info.getChildFiles() == null) {
			final ArrayList<FileInfo> childs = new ArrayList<FileInfo>();
			if (info.getChildFiles() == null) {
				List<File> childFiles = FileManagerActivity.filterFiles(info.getFile().listFiles(), fileTypeFilter);
				if (CommonUtils.isCollectionNotEmpty(childFiles)) {
					for (File file : childFiles) {
						FileInfo finfo = new FileInfo();
						finfo.setFile(file);
						finfo.setParentFile(info);
						childs.add(finfo);
					}
				}
				info.setChildFiles(childs);
			}
		}
	}

	private class ViewHolder {
		public ImageView icon;
		public TextView nameView;
		public TextView sizeView;
		public TextView typeView;
		public ThreeStateCheckBox checkBox;
	}
}
