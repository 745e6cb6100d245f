/*
 * Shows the selected contacts in a borderless, undimmed dialog pinned to the top of the window, at
 * the height and vertical offset given to newInstance. setContacts must be called before the view
 * is created, because setupRecyclerView hands that list to the adapter during onCreateView. A
 * tapped row reaches onContactRemoved through ContactRemoveListener, which removes the contact,
 * refreshes the adapter and notifies the remove listener. Tapping the background dismisses the
 * dialog, and onDismiss then notifies the dismiss listener.
 */
package cn.telvobex.feep.addressbook.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.telvobex.feep.R;
import cn.telvobex.feep.addressbook.adapter.PreviewAdapter;
import cn.telvobex.feep.core.api.model.ContactItem;

import java.util.List;

/**
 * 预览dialog
 */

public class ContactPreviewDialog extends DialogFragment {

    private RecyclerView recyclerView;
    /**
     * Holds the list passed to setContacts. onContactRemoved removes from this same object, so the
     * caller's list shrinks as well.
     */
    private List<ContactItem> contacts;

    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnClickListener removeListener;
    private int height;
    private int yOffset;

    public static ContactPreviewDialog newInstance(int height, int yOffset) {
        ContactPreviewDialog dialog = new ContactPreviewDialog();
        dialog.height = height;
        dialog.yOffset = yOffset;
        return dialog;
    }

    public void setContacts(List<ContactItem> contacts) {
        this.contacts = contacts;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setRemoveListener(DialogInterface.OnClickListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after the dialog window exists. Width fills the parent. The attributes
        // below then replace the wrapped height with the fixed one, pin the window to the top,
        // shift it down by yOffset and turn off dimming.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
        attr.gravity = Gravity.TOP;
        attr.height = height;
        attr.dimAmount = 0.00F;
        attr.y = yOffset;
        getDialog().getWindow().setAttributes(attr);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature has to run before content is added to the window, so it comes ahead of
        // inflation. The transparent background leaves only the inflated layout visible.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View contentView = inflater.inflate(R.layout.fragment_contact_preview, container, false);
        contentView.setOnClickListener(ContactPreviewClickListener.create(this));

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        setupRecyclerView();
        return contentView;
    }

    void onBackgroundClick(View v) {
        dismiss();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        PreviewAdapter adapter = new PreviewAdapter(getActivity());
        adapter.setContacts(contacts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(ContactRemoveListener.create(this, adapter));
    }

    void onContactRemoved(PreviewAdapter adapter, ContactItem contactItem, int position) {
        // The position passed on is the row's index from before the removal. Removing by object
        // drops the first equal element of the list.
        contacts.remove(contactItem);
        adapter.notifyDataSetChanged();
        if (removeListener != null) {
            removeListener.onClick(getDialog(), position);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
