/*
 * Backs a contact list whose rows each show a SortModel's avatar, name and id, with a letter
 * header. Section indexes are the character codes of each model's first sort letter. getView
 * compares getSectionForPosition with getPositionForSection so that the header appears only on the
 * first row of each letter group. One placeholder bitmap is decoded in the constructor and reused
 * for every row.
 */
package com.lanlevio.im_UIdemo.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanlevio.cache.ImageLoader;
import com.lanlevio.model.SortModel;
import com.lanlevio.tools.ResourceTools;

import java.util.List;

public final class ContactAdapter extends BaseAdapter implements SectionIndexer {
	
	private Bitmap placeholderBitmap;
	private List<SortModel> models;
	private Context context;

	public ContactAdapter(Context context, List<SortModel> models) {
		this.context = context;
		this.models = models;
		// The bitmap is decoded once here instead of once per row, then used for rows without a
		// URL and passed to ImageLoader for rows with one.
		placeholderBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceTools.getResourceDrawable(context, "yzx_person"));
	}
	
	@Override
	public int getCount() {
		return models.size();
	}
	@Override
	public Object getItem(int position) {
		return models.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = models.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}
	@Override
	public int getSectionForPosition(int position) {
		// The character here is not upper-cased, so a header matches only when the sort letters
		// already begin with an uppercase character.
		return models.get(position).getSortLetters().charAt(0);
	}
	@Override
	public Object[] getSections() {
		return null;
	}
	
	/**
	 * Holds the looked-up views in the row's tag so that recycled rows skip the lookups by
	 * resource name.
	 */
	static final class ViewHolder {  
        TextView catalogView;  
		TextView nameView;
		TextView idView;
		ImageView imageView;
    } 
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		SortModel model = models.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = ResourceTools.getLayout(context, "yzx_item_sort_listview", null,LayoutInflater.from(context));
			viewHolder.nameView = (TextView) ResourceTools.getViewFromID(context,"name", convertView);
			viewHolder.catalogView = (TextView) ResourceTools.getViewFromID(context,"catalog", convertView);
			viewHolder.idView = (TextView) ResourceTools.getViewFromID(context,"id", convertView);
			viewHolder.imageView = (ImageView)ResourceTools.getViewFromID(context,"image", convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows with an empty URL get the placeholder directly, without calling the loader.
		if(TextUtils.isEmpty(model.getUrl())){
			viewHolder.imageView.setImageBitmap(placeholderBitmap);
		}else{
			ImageLoader.displayImage(model.getUrl(), viewHolder.imageView,placeholderBitmap,placeholderBitmap);
		}

		// 获取当前位置首字母的char ascii值
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的position
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(model.getSortLetters());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}

		viewHolder.nameView.setText(models.get(position).getName());
		viewHolder.idView.setText(models.get(position).getId());
		
		// Visibility is set in both branches because a recycled row may still carry the state of a
		// different contact.
		if(viewHolder.nameView.getText().toString().contains("测试账号")){
			viewHolder.idView.setVisibility(View.GONE);
		}else {
			viewHolder.idView.setVisibility(View.VISIBLE);
		}
		

		return convertView;
	} 
}
