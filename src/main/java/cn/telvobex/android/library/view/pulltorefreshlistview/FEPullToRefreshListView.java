package cn.telvobex.android.library.view.pulltorefreshlistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The app's pull-to-refresh list. It starts with pulling off: pull-down belongs to the
 * SwipeRefreshLayout around it, and the owner turns pull-up on (setMode) while pages remain.
 */
public class FEPullToRefreshListView extends PullToRefreshListView {

    public interface OnListItemClickListener {
        /**
         * position counts the adapter's rows only; the list's loading header is not one.
         */
        void onListItemClick(View view, int position);
    }

    public FEPullToRefreshListView(Context context) {
        this(context, null);
    }

    public FEPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(Mode.DISABLED);
    }

    /**
     * The look every list of the app shares: 1px grey dividers, no selector flash, no fading edge.
     */
    public void setupListStyle() {
        ListView list = getRefreshableView();
        list.setDivider(new ColorDrawable(0xFFE0E0E0));
        list.setDividerHeight(1);
        list.setSelector(new ColorDrawable(0));
        list.setCacheColorHint(0);
        list.setVerticalFadingEdgeEnabled(false);
    }

    public void setOnItemClickListener(final OnListItemClickListener listener) {
        setOnItemClickListener((parent, view, position, id) -> listener.onListItemClick(view,
                position - getRefreshableView().getHeaderViewsCount()));
    }
}
