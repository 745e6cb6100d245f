/*
 * Searches the local address book for people and shows the matches page by page in a
 * pull-to-refresh list. search resets the state and calls load, which reads the next page on an io
 * thread through find and toItem and applies it on the main thread. A pull up calls load again for
 * the following page. The fields keyword, items and pages hold the current search between calls,
 * and LoadListener is told when each load starts and ends. init must be called to wire up the pull
 * gestures.
 */
package cn.telvobex.feep.commonality.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.telvobex.android.library.view.addressbooklistview.AddressBookListView;
import cn.telvobex.android.library.view.addressbooklistview.adapter.AddressBookBaseAdapter;
import cn.telvobex.android.library.view.addressbooklistview.been.AddressBookListItem;
import cn.telvobex.android.protocol.model.AddressBookItem;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.addressbook.model.ContactInfo;
import cn.telvobex.feep.addressbook.model.ContactQueryVO;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.util.JsonParser;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通讯录人员搜索列表: 在本地通讯录中按姓名或拼音查找, 上拉载入下一页
 */
public class TheContactSearchListView extends AddressBookListView {

    /** 正在载入下一页 */
    public boolean isLoadMore;
    /**
     * Source of the text for refresh, so it must be set before a pull down.
     */
    private EditText searchEt;
    private AddressBookBaseAdapter adapter;
    private LoadListener loadListener;
    /**
     * When true, each successful load turns pull-up on or off according to whether more pages
     * remain.
     */
    private boolean autoJudgePullRefreshAble;
    private String keyword = "";
    private int pages;
    /**
     * Every person loaded so far for the current keyword, in order; its size is the offset of the
     * next page.
     */
    private final ArrayList<AddressBookListItem> items = new ArrayList<>();

    public TheContactSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setupListStyle();
        // Pull down starts the search over from the text in the box; pull up appends the next
        // page.
        setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isLoadMore = true;
                load();
            }
        });
    }

    public void setSearchEt(EditText searchEt) {
        this.searchEt = searchEt;
    }

    public void setAdapter(AddressBookBaseAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /** 只搜人员 (1) */
    public void setSearchMode(int searchMode) {
    }

    /** 还有下一页时打开上拉 */
    public void setAutoJudgePullRefreshAble(boolean autoJudgePullRefreshAble) {
        this.autoJudgePullRefreshAble = autoJudgePullRefreshAble;
    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /** position 为结果中的位置, 不计列表头 */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener((parent, view, position, id) ->
                listener.onItemClick(parent, view, position - getRefreshableView().getHeaderViewsCount(), id));
    }

    /** 按输入框的文字重新搜索 */
    public void refresh() {
        search(FEEnum.AddressBookItemType.AddressBookItemTypePerson, searchEt.getText().toString());
    }

    public void search(FEEnum.AddressBookItemType type, String text) {
        keyword = text.trim();
        isLoadMore = false;
        items.clear();
        pages = 0;
        load();
    }

    private void load() {
        // Keyword and offset are fixed now so that the reply can be checked against the state when
        // it arrives.
        final String searching = keyword;
        // A new holder is made for each load: the listener gets it empty at the start and filled
        // with all items so far at the end.
        final AddressBookListItem result = new AddressBookListItem(null);
        if (loadListener != null) {
            loadListener.onLoadStart(result);
        }
        final int offset = items.size();
        Observable.fromCallable(() -> find(searching, offset))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    // 已输入新的关键字或列表已重新开始时丢弃
                    if (!searching.equals(keyword) || offset != items.size()) {
                        // For example, a reply for "li" that arrives after the box has changed to
                        // "lin" is dropped, as is a reply whose offset no longer matches
                        // items.size().
                        return;
                    }
                    items.addAll(page.second);
                    pages++;
                    result.getChildItems().addAll(items);
                    isLoadMore = false;
                    onRefreshComplete();
                    if (autoJudgePullRefreshAble) {
                        // For example, with 3 pages in total, pull-up stays on after the first
                        // load and is disabled after the third; an empty keyword reports 0 pages,
                        // which disables it at once.
                        setMode(pages < page.first ? Mode.PULL_FROM_END : Mode.DISABLED);
                    }
                    if (adapter != null) {
                        // The adapter gets a copy, so later additions to items don't change the
                        // list handed over.
                        adapter.refreshListData(new ArrayList<>(items));
                    }
                    if (loadListener != null) {
                        loadListener.onLoadFinish(result);
                    }
                }, e -> {
                    // On failure the list and pull mode stay as they were, and the listener still
                    // gets the items already loaded.
                    e.printStackTrace();
                    result.getChildItems().addAll(items);
                    isLoadMore = false;
                    onRefreshComplete();
                    if (loadListener != null) {
                        loadListener.onLoadFinish(result);
                    }
                });
    }

    /** 总页数与这一页的人员 */
    private static Pair<Integer, List<AddressBookListItem>> find(String keyword, int offset) {
        List<AddressBookListItem> page = new ArrayList<>();
        // An empty keyword returns no people and a total of 0 without querying the store.
        if (keyword.isEmpty()) {
            return Pair.create(0, page);
        }
        ContactQueryVO vo = AddressBookDataManager.getInstance().searchContacts(keyword, offset);
        for (ContactItem contact : vo.contacts) {
            page.add(new AddressBookListItem(toItem(contact)));
        }
        return Pair.create(vo.totalPage, page);
    }

    /** 条目按服务端应答的形式 (JSON) 生成, 电话取自详情 */
    private static AddressBookItem toItem(ContactItem contact) {
        // Blocks for each contact's details; this runs on the io thread from load, so there is one
        // lookup per person on every page.
        ContactInfo info = AddressBookDataManager.getInstance().getContactInfo(contact.userId).toBlocking().single();
        Map<String, String> fields = new HashMap<>();
        fields.put("id", contact.userId);
        fields.put("name", contact.name);
        fields.put("type", FEEnum.AddressBookItemType.AddressBookItemTypePerson.name());
        fields.put("imageHref", contact.imageHref);
        fields.put("position", contact.position);
        fields.put("tel", info.tel);
        fields.put("phone", info.phone);
        fields.put("email", info.email);
        JsonParser parser = JsonParser.getInstance();
        return parser.fromJson(parser.toJson(fields), AddressBookItem.class);
    }

    public interface LoadListener {

        void onLoadStart(AddressBookListItem addressBookListItem);

        void onLoadFinish(AddressBookListItem addressBookListItem);
    }
}
