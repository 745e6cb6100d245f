/*
 * Shows address-book entries as Avatar rows, keeping two parallel lists: items holds the list
 * entries and bookItems holds the AddressBookItem of each entry, in the same order.
 * refreshListData fills both lists together, and getView reads bookItems by position. Each row is
 * an Avatar inside a FrameLayout whose height depends on showEmptyHint. For an empty list, mode
 * and AddressBookListView.isSearching decide the outcome: it either signals the handler with
 * message 10011 and may show a toast while the old rows stay, or it clears both lists. Names pass
 * through normalizeName before display.
 */
package cn.telvobex.feep.commonality.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.telvobex.android.library.view.addressbooklistview.AddressBookListView;
import cn.telvobex.android.library.view.addressbooklistview.adapter.AddressBookBaseAdapter;
import cn.telvobex.android.library.view.addressbooklistview.been.AddressBookListItem;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.collaboration.view.Avatar;
import cn.telvobex.feep.core.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class AddressBookAdapter extends AddressBookBaseAdapter {
    private final List<AddressBookListItem> items = new ArrayList<>();
    private final List<AddressBookItem> bookItems = new ArrayList<>();
    private final Context context;
    private Handler handler; //处理空数据消息
    /**
     * When true, empty results are left to the handler and no toast is shown, and rows use the
     * taller mdp_60 height.
     */
    private boolean showEmptyHint = false;
    /**
     * Selects the empty-list behaviour in refreshListData (1, 4 and 5 are handled specially) and
     * is passed to each new Avatar.
     */
    private int mode = 1;

    @Override
    public AddressBookListItem getListItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    private AddressBookAdapter(Context context) {
        this.context = context;
        this.mode = 1;
    }

    public AddressBookAdapter(Context context, Handler handler,
                              boolean showEmptyHint, int mode) {
        this(context);
        this.handler = handler;
        this.showEmptyHint = showEmptyHint;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Avatar mainView;
        if (convertView == null) {
            mainView = new Avatar(mode, context);
            //用FrameLayout容器包裹Avatar
            FrameLayout frame = new FrameLayout(context);
            FrameLayout.LayoutParams avatarParams;
            // The width always fills the frame; only the height changes, mdp_60 with the empty
            // hint and mdp_48 without.
            if (showEmptyHint) {
                avatarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mdp_60));
            } else {
                avatarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context
                        .getResources()
                        .getDimensionPixelSize(R.dimen.mdp_48));
            }
            frame.addView(mainView, avatarParams);
            convertView = frame;
        } else {
            FrameLayout frame = (FrameLayout) convertView;
            // A recycled view must be a FrameLayout built in the branch above, whose child at
            // index 0 is the Avatar; any other convertView would fail this cast.
            mainView = (Avatar) frame.getChildAt(0);
        }
        // Data comes from bookItems, which refreshListData fills in the same order as items.
        FEEnum.AddressBookItemType type = bookItems.get(position).getType();
        mainView.setName(normalizeName(bookItems.get(position).getName()));
        mainView.bindItem(type, bookItems.get(position));
        return convertView;
    }

    @Override
    public void refreshListData(ArrayList<AddressBookListItem> annotationList) {
        if (annotationList != null) {
            // With an empty list in mode 1 or 5, or in mode 4 when not searching, both lists keep
            // their old rows. An empty list while searching clears them. For example, an empty
            // list in mode 2 when not searching reaches the final else, which clears both lists
            // and adds nothing.
            if (annotationList.size() == 0 && (mode == 1 || mode == 5)) {
                if (handler != null) {
                    handler.sendEmptyMessage(10011);// 发送消息提示当前列表中无数据
                }
                if (!showEmptyHint) {
                    ToastUtils.showToast(context.getResources().getString(R.string.result_not_found));
                }
            } else if (annotationList.size() == 0 && mode == 4 && !AddressBookListView.isSearching) {
                if (handler != null) {
                    handler.sendEmptyMessage(10011);// 发送消息提示当前列表中无数据
                }
                if (!showEmptyHint) {
                    ToastUtils.showToast(context.getResources().getString(R.string.result_not_found));
                }
            } else if (annotationList.size() == 0 && AddressBookListView.isSearching) {
                items.clear();
                bookItems.clear();
            } else {
                items.clear();
                bookItems.clear();
                items.addAll(annotationList);
                // Appending in the same order as items keeps bookItems.get(position) matched to
                // items.get(position) for getView.
                for (AddressBookListItem addressBookItemList : annotationList) {
                    bookItems.add(addressBookItemList.getAddressBookItem());
                }
            }
        } else {
            // A null list always clears both lists.
            items.clear();
            bookItems.clear();
        }
        // Runs on every path, including the ones that keep the old rows.
        notifyDataSetChanged();
    }

    /**
     * Replaces the full-width 【】！： with [ ] ! : and removes 『 and 』, then trims. For example,
     * "【A】：『B』 " becomes "[A]:B". A null name throws NullPointerException.
     */
    public static String normalizeName(String name) {
        name = name.replaceAll("【", "[").replaceAll("】", "]")
                .replaceAll("！", "!").replaceAll("：", ":");
        //将书名号的括号去掉
        Pattern p = Pattern.compile("[『』]");
        return p.matcher(name).replaceAll("").trim();
    }
}
