/*
 * Shows three bundled backgrounds, drawables yzx_message_bg1 to yzx_message_bg3, in a grid. Each
 * cell gets a BgItemClickListener with its position, and the cell at selectedIndex is drawn with a
 * coloured frame. The top bar's info button, labelled "确定", goes to ConfirmBgClickListener, and
 * back goes to CancelBgClickListener.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ResourceTools;

/** The three bundled chat backgrounds; "确定" returns the chosen one as "background". */
public class IMSelectBgActivity extends Activity {
	/**
	 * Static and shared by all instances; it must be set before onCreate.
	 */
	private static ActionBarConfig actionBarConfig;
	/**
	 * -1 matches no position, so no cell is framed until one is picked.
	 */
	int selectedIndex = -1;

	public static void setActionBarConfig(ActionBarConfig config) {
		actionBarConfig = config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View view = ResourceTools.getLayout(this, "yzx_activity_select_bg", null, LayoutInflater.from(this));
		setContentView(view);
		YzxTopBar topBar = (YzxTopBar) ResourceTools.getViewFromID(this, "yzx_topbar", view);
		topBar.setTitle("选择背景图");
		topBar.setBackBtnOnclickListener(new CancelBgClickListener(this));
		topBar.setInfoVisibility(View.VISIBLE);
		((TextView) ResourceTools.getViewFromID(this, "imbtn_info", topBar)).setText("确定");
		topBar.setInfoBtnOnclickListener(new ConfirmBgClickListener(this));
		topBar.initActionBar(actionBarConfig);
		((GridView) ResourceTools.getViewFromID(this, "select_bg_grid", view)).setAdapter(new BgAdapter());
	}

	final class BgAdapter extends BaseAdapter {
		final IMSelectBgActivity activity = IMSelectBgActivity.this;

		@Override
		public int getCount() {
			// Fixed at 3, matching the three numbered drawables looked up in getView.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled views are reused, so the item layout's root must be an ImageView.
			ImageView image = (ImageView) (view != null ? view
					: ResourceTools.getLayout(activity, "yzx_item_select_bg", parent, LayoutInflater.from(activity)));
			// Names are 1-based: position 0 shows "yzx_message_bg1" and position 2 shows
			// "yzx_message_bg3".
			image.setImageResource(ResourceTools.getResourceDrawable(activity, "yzx_message_bg" + (position + 1)));
			// The chosen one gets a coloured frame.
			image.setBackgroundColor(position == selectedIndex ? getResources().getColor(ResourceTools.getColorId(activity, "more_operate_p")) : 0);
			// A fresh listener on every bind carries this cell's position.
			image.setOnClickListener(new BgItemClickListener(this, position));
			return image;
		}
	}
}
