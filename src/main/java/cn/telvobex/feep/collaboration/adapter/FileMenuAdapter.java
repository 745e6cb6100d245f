/*
 * Lists directory File entries in the order they were added, labelling row 0 as "sdcard" and every
 * other row by its file name. addFile appends an entry, and removeFilesFrom trims entries after a
 * given index. The selected row gets a different background.
 */
package cn.telvobex.feep.collaboration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feep.R;

import java.io.File;
import java.util.ArrayList;

public class FileMenuAdapter extends BaseAdapter {

	private final ArrayList<File> files = new ArrayList<File>();
	private final Context context;
	private int selectedPosition;

	public FileMenuAdapter(final Context context) {
		super();
		this.context = context;
	}

	public int getCount() {
		return files.size() == 0 ? 0 : files.size();
	}

	public Object getItem(final int position) {
		return files.get(position);
	}

	public long getItemId(final int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.collaboration_choose_att_menu_list_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.choose_att_menu_list_item_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.choose_att_menu_list_item_name);
			holder.lineView = (ImageView) convertView.findViewById(R.id.line_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The selected row uses listview_item_bg and the others use listview_background_press.
		if (selectedPosition == position) {
			convertView.setBackgroundResource(R.drawable.listview_item_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.listview_background_press);
		}
		convertView.setPressed(false);
		holder.lineView.setVisibility(View.VISIBLE);
		// Row 0 always shows "sdcard", whatever its File is named.
		if (position == 0) {
			holder.nameView.setText("sdcard");
		} else {
			holder.nameView.setText(files.get(position).getName());
		}

		// The last row hides its divider line.
		if ((files.size() - 1) == position) {
			holder.lineView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Does not notify the view; the new selection appears after the next notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	private static class ViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public ImageView lineView;
	}

	public void addFile(File file) {
		files.add(file);
	}

	/**
	 * Keeps indices 0 through from and removes the rest from the end. With 5 entries and from=2,
	 * indices 4 and 3 are removed. If from is at or past the last index, nothing changes.
	 */
	public void removeFilesFrom(int from) {
		while (from < files.size() - 1)
			files.remove(files.size() - 1);
	}
}
