/*
 * Paged list of the mails in one mailbox folder, built on FEListActivity with itself as the list
 * presenter. The folder name, display title and optional external account arrive as intent extras
 * from start. Every page is fetched with BoxDetailRequest: page 1 replaces the list and later
 * pages are appended to it. pageNumber and pageCount are shared by loadPage, loadMore and hasMore,
 * and any Integer event on the default EventBus reloads page 1.
 */
package cn.telvobex.feep.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.telvobex.android.protocol.entity.BoxDetailRequest;
import cn.telvobex.android.protocol.entity.BoxDetailResponse;
import cn.telvobex.android.protocol.model.Mail;
import cn.telvobex.feep.core.base.component.FEListActivity;
import cn.telvobex.feep.core.base.component.ListContract;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.email.adapter.MailListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邮箱某文件夹的邮件, 下拉刷新、上拉加载更多; 写信、删除后刷新
 */
public class MailBoxActivity extends FEListActivity<Mail> implements ListContract.ListPresenter {

    /**
     * Opens the folder for the internal mailbox, with a null account extra.
     */
    public static void start(Context context, String type, String boxName) {
        start(context, type, boxName, null);
    }

    /** @param type 标题, 如 收件箱 */
    public static void start(Context context, String type, String boxName, String account) {
        Intent intent = new Intent(context, MailBoxActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_box_name", boxName);
        intent.putExtra("extra_mail_account", account);
        context.startActivity(intent);
    }

    private String boxName;
    private String account;
    /**
     * These hold the last page loaded successfully and the total page count from the latest
     * response. Both stay 0 until the first response arrives, so hasMore is false until then.
     */
    private int pageNumber;
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boxName = getIntent().getStringExtra("extra_box_name");
        account = getIntent().getStringExtra("extra_mail_account");
        toolbar.setTitle(getIntent().getStringExtra("extra_type"));

        MailListAdapter adapter = new MailListAdapter(this);
        // Tapping a mail opens its detail with the same folder and account.
        adapter.setOnMailClickListener((v, mail, position) -> MailDetailActivity.start(this, boxName, mail.mailId, account));
        setAdapter(adapter);
        setPresenter(this);
        searchBar.setOnClickListener(v -> startActivity(new Intent(this, MailSearchActivity.class)
                .putExtra("extra_box_name", boxName).putExtra("extra_mail_account", account)));
        // Registered here and unregistered in onDestroy, so onMailChanged only fires while this
        // page exists.
        EventBus.getDefault().register(this);
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 写信、删除后 (NewAndReplyMailActivity.RESULT_*) */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMailChanged(Integer result) {
        // Any Integer posted on the default EventBus reloads page 1; the value itself is ignored.
        refresh();
    }

    @Override
    public void loadFirstPage() {
        setRefreshing(true);
        refresh();
    }

    @Override
    public void refresh() {
        loadPage(1);
    }

    @Override
    public void loadMore() {
        // pageNumber only advances in onSuccess, so after a failed load the next loadMore asks for
        // the same page again.
        loadPage(pageNumber + 1);
    }

    @Override
    public boolean hasMore() {
        // For example, after page 2 of 3 has loaded this is true and loadMore requests page 3;
        // after page 3 it is false.
        return pageNumber < pageCount;
    }

    private void loadPage(final int page) {
        BoxDetailRequest request = new BoxDetailRequest();
        request.boxName = boxName;
        request.mailname = account;
        request.tit = "";
        request.pageNumber = page;
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<BoxDetailResponse>(this) {
            @Override
            public void onSuccess(BoxDetailResponse response) {
                pageNumber = page;
                pageCount = response.pageCount;
                // Page 1 comes from refresh or loadFirstPage, so it replaces the list, stops the
                // refresh spinner and turns load-more on only if more pages exist.
                if (page == 1) {
                    setItems(response.mailList);
                    setRefreshing(false);
                    setLoadingMore(hasMore());
                } else {
                    appendItems(response.mailList);
                }
            }

            @Override
            public void onResult(NetworkResult result) {
                // Ends both the refresh spinner and any load-more state when the callback reports
                // a NetworkResult.
                setRefreshing(false);
                completeLoad();
            }
        });
    }
}
