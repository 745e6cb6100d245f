/*
 * Shared base for contact-list screens that either open a contact's detail, start a chat with it,
 * or, when the intent carries EXTRA_SELECT_MODE, let the user pick several contacts. In select
 * mode bindData shows the confirm bar, wires its confirm and preview buttons, and pads the list
 * container so the bar does not cover it. Each selection change goes through the adapter and then
 * updateSelectionText, which refreshes the count on the bar. Confirming stores the adapter's
 * selected contacts in DataKeeper under the EXTRA_DATA_KEEP key, sets result 2048 and finishes.
 * Subclasses must assign adapter before bindData runs and supply the preview dialog's height and
 * anchor.
 */
package cn.telvobex.feep.addressbook;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.adapter.BaseContactAdapter;
import cn.telvobex.feep.addressbook.model.DataKeeper;
import cn.telvobex.feep.addressbook.view.ContactPreviewDialog;
import cn.telvobex.feep.addressbook.view.ContactsConfirmView;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.utils.IMHelper;

public abstract class BaseContactActivity extends BaseActivity {

    protected int[] selectedIds;
    /**
     * Built with the constructing thread's looper and shared with subclasses;
     * ContactSearchActivity posts its debounced searches here.
     */
    protected Handler handler = new Handler();

    protected BaseContactAdapter adapter;

    private ContactsConfirmView confirmView;

    private ContactPreviewDialog previewDialog;

    @Override
    public void bindView() {
        confirmView = findViewById(R.id.contactsConfirmView);
    }

    @Override
    public void bindData() {
        // A missing extra reads as false, which gives the normal browse behaviour.
        boolean selectMode = getIntent().getBooleanExtra("EXTRA_SELECT_MODE", false);
        this.adapter.setMultiSelect(selectMode);
        if (selectMode) {
            // A preview restored by recreation has lost its contacts, listeners and size (measured
            // for the old layout), so it is closed. The next preview click builds a new one.
            Fragment restoredPreview = getSupportFragmentManager().findFragmentByTag("preview");
            if (restoredPreview != null) {
                getSupportFragmentManager().beginTransaction().remove(restoredPreview).commitNow();
            }
            confirmView.setVisibility(View.VISIBLE);
            updateSelectionText();
            confirmView.setConfirmClickListener(this::onConfirmClick);
            confirmView.setPreviewClickListener(this::onPreviewClick);

            // The mdp_48 bottom padding matches the confirm height that getListHeight subtracts,
            // keeping the last rows above the bar.
            int bottomPadding = getResources().getDimensionPixelSize(R.dimen.mdp_48);
            findViewById(R.id.layoutContactContainer).setPadding(0, 0, 0, bottomPadding);
        }
    }

    void onConfirmClick(View view) {
        // The caller reads the selection back from DataKeeper with the same key it passed in; a
        // missing extra gives -1.
        int reqCode = getIntent().getIntExtra("EXTRA_DATA_KEEP", -1);
        DataKeeper.getInstance().keepDatas(reqCode, adapter.getSelectedContacts());
        setResult(2048);
        finish();
    }

    void onPreviewClick(View view) {
        // The dialog is built once, sized from the subclass's height and anchor at the first
        // click; later clicks reuse it and only refresh its contacts and listeners.
        if (previewDialog == null) {
            previewDialog = ContactPreviewDialog.newInstance(getListHeight(), getAnchorY());
        }
        previewDialog.setContacts(adapter.getSelectedContacts());
        previewDialog.setRemoveListener(this::onConfirmDialogResult);
        previewDialog.setDismissListener(this::onPreviewDismissed);
        previewDialog.show(getSupportFragmentManager(), "preview");
    }

    void onPreviewDismissed(DialogInterface dialog) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by the preview's remove listener to refresh the count text; the rows themselves are
     * redrawn by onPreviewDismissed.
     */
    void onConfirmDialogResult(DialogInterface dialog, int type) {
        updateSelectionText();
    }

    protected void updateSelectionText() {
        int selectionCount = adapter.getSelectedCount();
        // The count fills the select_im_user format string, so 3 selected contacts puts "3" into
        // that text.
        String selectionText = selectionCount + "";
        String str = String.format(getResources().getString(R.string.select_im_user), selectionText);
        confirmView.setPreviewText(str);
    }

    protected abstract int getListHeight();

    protected abstract int getAnchorY();

    protected void onContactClick(ContactItem contactItem, int position) {
        final Intent intent = getIntent();
        // Select mode wins over EXTRA_START_CHAT; with neither flag set, the click opens the
        // detail screen.
        if (intent.getBooleanExtra("EXTRA_SELECT_MODE", false)) {
            adapter.toggleSelect(contactItem, position);
            updateSelectionText();
        } else if (intent.getBooleanExtra("EXTRA_START_CHAT", false)) {
            IMHelper.startIMMsgActivity(this, contactItem.imid, contactItem.name);
        } else {
            Intent i = new Intent(this, AddressBookDetailActivity.class);
            i.putExtra("EXTRA_USER_ID", contactItem.userId);
            startActivity(i);
        }
    }
}
