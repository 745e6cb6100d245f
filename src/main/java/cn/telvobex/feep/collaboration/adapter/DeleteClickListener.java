/*
 * Links a row's delete-confirm button to AttachmentAdapter. Each instance holds the adapter and
 * the row position fixed at bind time, and on confirmation it passes both to onDeleteItem.
 */
package cn.telvobex.feep.collaboration.adapter;

import android.view.View;

import cn.telvobex.android.library.view.DeleteButton;

final class DeleteClickListener implements DeleteButton.OnConfirmClickListener {

    private final AttachmentAdapter adapter;
    private final int position;

    private DeleteClickListener(AttachmentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static DeleteButton.OnConfirmClickListener create(AttachmentAdapter adapter, int position) {
        return new DeleteClickListener(adapter, position);
    }

    @Override
    public void onConfirmClick(View v) {
        adapter.onDeleteItem(position, v);
    }
}
