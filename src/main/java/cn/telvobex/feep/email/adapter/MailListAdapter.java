/*
 * RecyclerView adapter for a mail list, built on ListRecyclerAdapter. Each row shows title, sender
 * and send time, with the title bold when isread is "0". setDataList also toggles an optional
 * empty view, and row taps go to an OnMailClickListener set by the owning page.
 */
package cn.telvobex.feep.email.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvobex.android.protocol.model.Mail;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.views.adapter.ListRecyclerAdapter;

import java.util.List;

/**
 * 邮件列表: 标题、发件人、时间, 未读的标题加粗; 没有邮件时显示 emptyView
 */
public class MailListAdapter extends ListRecyclerAdapter<Mail> {

    public interface OnMailClickListener {
        void onMailClick(View v, Mail data, int position);
    }

    private final Context context;
    private View emptyView;
    private OnMailClickListener mailClickListener;

    public MailListAdapter(Context context) {
        this.context = context;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnMailClickListener(OnMailClickListener listener) {
        this.mailClickListener = listener;
    }

    @Override
    public void setDataList(List<Mail> dataList) {
        super.setDataList(dataList);
        if (emptyView != null) {
            // Shown only for a non-null empty list; a null list hides it, as does any non-empty
            // one.
            emptyView.setVisibility(dataList != null && dataList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new MailViewHolder(LayoutInflater.from(context).inflate(R.layout.email_list_item, parent, false));
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MailViewHolder holder = (MailViewHolder) viewHolder;
        final Mail mail = dataList.get(position);
        holder.titleText.setText(mail.title);
        // Set on every bind, true or false, because rows are recycled and a reused view would
        // otherwise keep an earlier row's bold. A null isread is not bold.
        holder.titleText.getPaint().setFakeBoldText(TextUtils.equals(mail.isread, "0"));
        holder.senderText.setText(mail.fromname);
        holder.timeText.setText(mail.sendtime);
        // The listener is looked up at tap time, so one set after binding still works; position is
        // the value captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mailClickListener != null) {
                    mailClickListener.onMailClick(v, mail, position);
                }
            }
        });
    }

    /**
     * Holds the three row TextViews, looked up once per inflated row.
     */
    static class MailViewHolder extends RecyclerView.ViewHolder {

        final TextView titleText;
        final TextView senderText;
        final TextView timeText;

        MailViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tvMailTitle);
            senderText = (TextView) itemView.findViewById(R.id.tvMailSender);
            timeText = (TextView) itemView.findViewById(R.id.tvMailTime);
        }
    }
}
