package cn.telvobex.android.library.view.addressbooklistview;

import android.content.Context;
import android.util.AttributeSet;

import cn.telvobex.android.library.view.pulltorefreshlistview.FEPullToRefreshListView;

/**
 * 通讯录列表.
 */
public class AddressBookListView extends FEPullToRefreshListView {

    /**
     * True while the list shows search results; adapters then take an empty result as "no
     * match" rather than "no data".
     */
    public static boolean isSearching;

    public AddressBookListView(Context context) {
        super(context);
    }

    public AddressBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
