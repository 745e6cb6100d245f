/*
 * Shows a list of strings in a bottom sheet and reports the tapped one to a listener supplied by
 * the caller. In onCreate the dialog inflates its layout and RecyclerView, then attaches a
 * KnowledgeAdapter that shares the same item list and listener. Each bound row gets an
 * AdapterClickListener holding its position, which calls back into the adapter's onItemClick. That
 * method passes the position and text to ItemSelectListener and then dismisses the dialog.
 */
package cn.telvobex.feep.knowledge.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.telvobex.feep.R;

import java.util.List;

public class KnowledgeListDialog extends BottomSheetDialog {
    private Context context;
    private List<String> items;
    private ItemSelectListener listener;
    private RecyclerView recyclerView;

    public KnowledgeListDialog(@NonNull Context context, List<String> items, ItemSelectListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initRecyclerView must run before initAdapter, because initAdapter reads the recyclerView
        // field that initRecyclerView assigns.
        super.onCreate(savedInstanceState);
        initRecyclerView();
        initAdapter();
        Window window = getWindow();
        // Clearing the decor padding and setting the width to MATCH_PARENT makes the sheet span
        // the full window width, while the height wraps the list content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    private void initRecyclerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.know_popwindow, null);
        setContentView(view);

        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initAdapter() {
        // The adapter receives the dialog itself so that it can dismiss it after a selection.
        recyclerView.setAdapter(new KnowledgeAdapter(items, listener, this));
    }

    class KnowledgeAdapter extends RecyclerView.Adapter {
        private List<String> items;
        private ItemSelectListener listener;
        private Dialog dialog;

        KnowledgeAdapter(List<String> items, ItemSelectListener listener, Dialog dialog) {
            this.items = items;
            this.listener = listener;
            this.dialog = dialog;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.know_popwindow_item, null);
            ItemViewHolder holder = new ItemViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // Only the last row shows emptyView: with three items, position 2 shows it and
            // positions 0 and 1 hide it. Both branches set the visibility because a recycled
            // holder may still carry the other state.
            if (position == items.size() - 1) {
                holder.emptyView.setVisibility(View.VISIBLE);
            } else {
                holder.emptyView.setVisibility(View.GONE);
            }
            holder.titleView.setText(items.get(position));
            // A new listener is created on each bind so that the click reports the position this
            // holder is currently showing.
            holder.titleView.setOnClickListener(AdapterClickListener.create(this, position));
        }

        void onItemClick(int position, View view) {
            // With no listener the tap does nothing and the dialog stays open; otherwise the
            // selection is reported first and the dialog is dismissed after.
            if (listener != null) {
                listener.onItemSelected(position, items.get(position));
                dialog.dismiss();
            }
        }

        @Override
        public int getItemCount() {
            // A null list produces an empty sheet instead of an error here.
            return items == null ? 0 : items.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private View emptyView;
            private TextView titleView;

            ItemViewHolder(View itemView) {
                super(itemView);
                emptyView = itemView.findViewById(R.id.empty_view);
                titleView = (TextView) itemView.findViewById(R.id.title);
            }
        }
    }


    public interface ItemSelectListener {
        void onItemSelected(int position, String item);
    }
}
