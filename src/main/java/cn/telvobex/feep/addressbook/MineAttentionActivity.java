/*
 * Lists the attention contacts returned by AddressBookDataManager, loading them once in bindData
 * on an io thread and delivering them on the main thread to the adapter. Tapping a contact opens
 * AddressBookDetailActivity with that contact's user id. The subscription is kept so onDestroy can
 * unsubscribe, and a result arriving after that no longer reaches this screen's adapter.
 */
package cn.telvobex.feep.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.adapter.AttentionAdapter;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MineAttentionActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AttentionAdapter attentionAdapter;
    private Subscription attentionSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_my_attention);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.my_attention);
    }

    @Override
    public void bindView() {
        String uid = UserSession.getInstance().getUserId();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        attentionAdapter = new AttentionAdapter(this, UserSession.getInstance().getServerAddress());
        recyclerView.setAdapter(attentionAdapter);
        attentionAdapter.setListener(this::openDetail);
    }

    @Override
    public void bindData() {
        attentionSubscription = AddressBookDataManager.getInstance().getAttentionContacts()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showAttentions, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before bindData assigned the subscription.
        if (attentionSubscription != null) {
            attentionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    void showAttentions(List<ContactItem> result) {
        // Replaces the adapter's list and redraws every row on each load.
        attentionAdapter.setContacts(result);
        attentionAdapter.notifyDataSetChanged();
    }

    void openDetail(ContactItem item) {
        // Same detail navigation as the default click path in BaseContactActivity.
        Intent i = new Intent(this, AddressBookDetailActivity.class);
        i.putExtra("EXTRA_USER_ID", item.userId);
        startActivity(i);
    }
}
