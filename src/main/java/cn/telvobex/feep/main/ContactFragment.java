/*
 * Shows the contacts tab, whose content depends on the address book state read from the user
 * session. In that state the tab shows a loading panel, a failed panel that restarts the download
 * service when tapped, or a list of four fixed entries followed by frequent contacts loaded in the
 * background. A broadcast receiver registered in onCreateView re-runs updateState on each download
 * broadcast, so the view follows the state as it changes. Item clicks are routed by each item's
 * sortOrder, which serves as the entry type: 1 to 4 for the fixed rows and 5 for frequent
 * contacts. The receiver and the frequent-contacts subscription are released in onDestroyView.
 */
package cn.telvobex.feep.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.AddressBookDetailActivity;
import cn.telvobex.feep.addressbook.ChoicePickerBuilder;
import cn.telvobex.feep.addressbook.MineAttentionActivity;
import cn.telvobex.feep.addressbook.OrganizationStructureActivity;
import cn.telvobex.feep.addressbook.model.Department;
import cn.telvobex.feep.addressbook.processor.AddressBookDownloadServices;
import cn.telvobex.feep.addressbook.repository.AddressBookDataManager;
import cn.telvobex.feep.commonality.ThecontactPersonSearchActivity;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.Logger;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.common.util.KeyboardUtils;
import cn.telvobex.feep.core.data.model.Contact;
import cn.telvobex.feep.main.adapter.ContactAdapter;
import cn.telvobex.feep.main.adapter.ContactItem;
import cn.telvobex.feep.main.adapter.ContactItem.ContactItemBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ContactFragment extends Fragment {

    /**
     * Registered against the host activity in onCreateView and unregistered in onDestroyView, then
     * set to null so a second teardown does not unregister it twice.
     */
    private AddressBookReceiver actionReceiver;

    private ContactAdapter contactAdapter;
    private RecyclerView recyclerView;

    private View loadingLayout;
    private TextView loadingText;
    private ImageView failedImage;
    private View progressView;
    /**
     * Kept so that a repeated loadContacts, which runs on every broadcast in states 1 to 3,
     * cancels the earlier query first, and so teardown can cancel it.
     */
    private Subscription frequentContactsSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_main_contact, container, false);
        actionReceiver = new AddressBookReceiver();
        // Every broadcast with this action re-runs updateState for as long as this view exists.
        getActivity().registerReceiver(actionReceiver, new IntentFilter("fly_rise_address_book_download_action"));
        // Must run before updateState, which uses loadingLayout, loadingText and recyclerView.
        initViews(layout);
        updateState();
        return layout;
    }

    private void updateState() {
        int state = UserSession.getInstance().getAddressBookState();
        Logger.debug("bing by address book state : " + state);
        // 0 shows the spinner panel, 1 to 3 build the list, and 4 shows the failed panel with
        // retry; any other value leaves the views as they are.
        switch (state) {
            case 0: {
                showLoadingState(true);
                break;
            }
            case 1:
            case 2:
            case 3: {
                loadContacts();
                break;
            }
            case 4: {
                showLoadingState(false);
                // In the failed state the text and the whole panel both restart the download, but
                // this listener does not switch the panel back to the spinner the way
                // retryDownload does.
                loadingText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startDownloadService(v);
                    }
                });
                break;
            }
        }
    }

    /**
     * Only starts the service; the view changes only when a later broadcast reaches
     * AddressBookReceiver.
     */
    void startDownloadService(View view) {
        getActivity().startService(new Intent(getActivity(), AddressBookDownloadServices.class));
    }

    private void initViews(View layout) {
        String contactLabel = getResources().getString(R.string.the_contact_title);
        FEToolbar toolBar = (FEToolbar) layout.findViewById(R.id.toolBar);
        // When the string is empty or the toolbar is absent, all toolbar setup is skipped,
        // including the status bar padding.
        if (!TextUtils.isEmpty(contactLabel) && toolBar != null) {
            toolBar.setTitle(contactLabel);
            toolBar.setNavigationVisibility(View.GONE);
            // From KITKAT on, the top padding equals the status bar height, so the title sits
            // below the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 获取状态栏高度
                int statusBarHeight = KeyboardUtils.getStatusBarHeight(getActivity());
                toolBar.setPadding(0, statusBarHeight, 0, 0);
            }
        }

        layout.findViewById(R.id.layoutContactSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactSearch(v);
            }
        });

        loadingLayout = layout.findViewById(R.id.layoutLoading);
        loadingText = (TextView) layout.findViewById(R.id.tvContactLoading);
        failedImage = (ImageView) layout.findViewById(R.id.ivFailed);
        progressView = layout.findViewById(R.id.progress_view);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One adapter is created for each view; loadContacts later replaces its items.
        recyclerView.setAdapter(contactAdapter = new ContactAdapter(getContext()));
        contactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContactItem item) {
                handleItemClick(item);
            }
        });
    }

    void openContactSearch(View view) {
        startActivity(new Intent(getActivity(), ThecontactPersonSearchActivity.class));
    }

    /**
     * Builds the fixed rows at once: a header, the root department (order 1), the user's
     * department (2), all contacts (3) and my attention (4). It then hides the loading panel and
     * appends frequent contacts when the background query finishes.
     */
    private void loadContacts() {
        List<ContactItem> items = new ArrayList<>();
        Department rootDept = AddressBookDataManager.getInstance().getRootDepartment();
        // A missing department gives an empty name, but its row is still shown.
        String rootDeptName = rootDept == null ? "" : rootDept.name;
        AnalyticsUtil.onEvent(getActivity(), "6050003");
        String departmentId = UserSession.getInstance().getUserId();
        Department dept = AddressBookDataManager.getInstance().getUserDepartment(departmentId);

        // Header row, built with only a tag name and no sort order.
        items.add(new ContactItemBuilder().setTagName(getResources().getString(R.string.organizational_structure)).build());
        items.add(new ContactItemBuilder().setBadgeRes(R.drawable.iocn_address_department).setName(rootDeptName).setSortOrder(1)
                .setSubName(getResources().getString(R.string.organizational_structure)).setShowArrow(true).build());

        items.add(new ContactItemBuilder().setBadgeRes(R.drawable.the_contact_dept_iocn_vh).setName(dept == null ? "" : dept.name).setSortOrder(2)
                .setSubName(getResources().getString(R.string.organizational_mine_department)).setShowArrow(true).setShowDivider(true).build());

        items.add(new ContactItemBuilder().setBadgeRes(R.drawable.all_contact).setSortOrder(3).setName(getResources().getString(R.string.all_contact)).setShowArrow(true).build());
        items.add(new ContactItemBuilder().setBadgeRes(R.drawable.address_book_attention).setSortOrder(4).setName(getResources().getString(R.string.my_attention)).setShowArrow(true).build());
        // setItems replaces the whole list, so frequent contacts added earlier are dropped and
        // fetched again below.
        contactAdapter.setItems(items);
        contactAdapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        final String serverAddress = UserSession.getInstance().getServerAddress();
        // Cancelling the earlier query keeps two results from both being appended, which would
        // duplicate the frequent contacts section.
        if (frequentContactsSubscription != null) {
            frequentContactsSubscription.unsubscribe();
        }
        // The list is split into single Contacts, and each one is mapped to a ContactItem with
        // order 5 and the userId in extra. The items are then gathered back into one list. The
        // work runs on the io scheduler and the result arrives on the main thread, because it
        // touches the adapter. On error the stack trace is printed and the section is simply not
        // added.
        frequentContactsSubscription = AddressBookDataManager.getInstance().getFrequentContacts()
                .flatMap(FlattenFunc.getInstance())    // 将整个list分解成独立的item
                .map(new Func1() { // 转换item模型
                    @Override
                    public Object call(Object o) {
                        Contact contact = (Contact) o;
                        // The photo URL is the server address joined directly to imageHref, with
                        // no separator added: "S" and "/p/7.png" give "S/p/7.png".
                        return new ContactItemBuilder().setShowArrow(false).setSortOrder(5)
                                .setName(contact.name).setSubName(contact.position)
                                .setPhotoUrl(serverAddress + contact.imageHref).setExtra(contact.userId)
                                .build();
                    }
                })
                .toList()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        showFrequentContacts((List<ContactItem>) o);
                    }
                }, PrintErrorAction.getInstance());
    }

    /**
     * For three contacts, a header goes in at index 0 and four rows are appended after the fixed
     * ones. A null or empty list adds nothing, not even the header.
     */
    void showFrequentContacts(List<ContactItem> items) {
        if (CommonUtils.isCollectionNotEmpty(items)) {
            // Changes the list that was passed in.
            items.add(0, new ContactItemBuilder().setTagName(getResources().getString(R.string.frequent_contacts)).build());
            contactAdapter.addItems(items);
        }
    }

    /**
     * true shows the spinner with loading text and removes the panel's click handler. false shows
     * the failure icon and retry text and makes the whole panel tappable.
     */
    private void showLoadingState(boolean isInit) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (isInit) {
            failedImage.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(R.string.contact_loading));
            loadingLayout.setOnClickListener(null);
        } else {
            failedImage.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            loadingText.setText(getResources().getString(R.string.contact_download_failed_retry));
            loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryDownload(v);
                }
            });
        }
    }

    void retryDownload(View view) {
        Intent actionIntent = new Intent(getActivity(), AddressBookDownloadServices.class);
        getActivity().startService(actionIntent);
        // Unlike startDownloadService, switches the panel back to the spinner straight away.
        showLoadingState(true);
    }

    /**
     * Order 2 opens a picker titled with the organizational structure string, 3 opens a picker
     * limited to the company, and 5 opens the person's detail page. Any other order, the header
     * rows included unless the builder gives them 1 to 5, does nothing.
     */
    private void handleItemClick(ContactItem item) {
        if (item.sortOrder == 1) {
            Intent intent = new Intent(getActivity(), OrganizationStructureActivity.class);
            getActivity().startActivity(intent);
        } else if (item.sortOrder == 2) {
            new ChoicePickerBuilder(getActivity()).addressTitle(CommonUtils.getResString(R.string.organizational_structure)).start();
        } else if (item.sortOrder == 3) {
            new ChoicePickerBuilder(getActivity()).companyOnly().start();
        } else if (item.sortOrder == 4) {
            getActivity().startActivity(new Intent(getActivity(), MineAttentionActivity.class));
        } else if (item.sortOrder == 5){
            /*常用联系人*/
            Intent intent = new Intent(getActivity(), AddressBookDetailActivity.class);
            // extra carries the contact's userId, set in loadContacts.
            intent.putExtra("EXTRA_USER_ID",item.extra);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the main-thread callback from adding items to the adapter after the
        // view is gone.
        if (frequentContactsSubscription != null) {
            frequentContactsSubscription.unsubscribe();
            frequentContactsSubscription = null;
        }
        // A new receiver is registered on each onCreateView, so it must be unregistered on each
        // onDestroyView to keep registrations in pairs.
        if (actionReceiver != null) {
            getActivity().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and can update views
     * directly.
     */
    private class AddressBookReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("AddressBookActionReceiver.");
            updateState();
        }
    }
}
