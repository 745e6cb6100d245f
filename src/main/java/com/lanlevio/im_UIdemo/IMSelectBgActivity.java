package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlevio.model.ActionBarConfig;
import com.lanlevio.mydefineview.YzxTopBar;
import com.lanlevio.tools.ResourceTools;

/** The three bundled chat backgrounds; "确定" returns the chosen one as "background". */
public class IMSelectBgActivity extends Activity {
	private static ActionBarConfig actionBarConfig;
	int selectedIndex = -1;

	public static void setActionBarConfig(ActionBarConfig config) {
		actionBarConfig = config;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		YzxTopBar topBar = new YzxTopBar(this, null);
		topBar.setTitle("选择背景图");
		topBar.setBackBtnOnclickListener(new CancelBgClickListener(this));
		topBar.setInfoVisibility(View.VISIBLE);
		((TextView) ResourceTools.getViewFromID(this, "imbtn_info", topBar)).setText("确定");
		topBar.setInfoBtnOnclickListener(new ConfirmBgClickListener(this));
		topBar.initActionBar(actionBarConfig);
		column.addView(topBar);
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new BgAdapter());
		column.addView(grid);
		setContentView(column);
	}

	final class BgAdapter extends BaseAdapter {
		final IMSelectBgActivity activity = IMSelectBgActivity.this;

		@Override
		public int getCount() {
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
			ImageView image = view != null ? (ImageView) view : new ImageView(activity);
			image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(ResourceTools.getResourceDrawable(activity, "yzx_message_bg" + (position + 1)));
			image.setPadding(12, 12, 12, 12);
			// The chosen one gets a coloured frame.
			image.setBackgroundColor(position == selectedIndex ? getResources().getColor(ResourceTools.getColorId(activity, "more_operate_p")) : 0);
			image.setOnClickListener(new BgItemClickListener(this, position));
			return image;
		}
	}
}
