package cn.telvobex.feep.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.message.entity.MessageVO;
import cn.telvobex.feep.utils.IMHelper;
import cn.telvobex.feep.utils.ModuleRegister;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the category list. Category codes are strings used as keys into two parallel maps of
 * title and icon resources.
 */
public class MessageListAdapter extends BaseAdapter {

    private Context context = null;
    private List<MessageVO> messages;
    /**
     * Both maps must hold the same keys. Every category that is shown must be a key, because the
     * lookups unbox the result to int and a missing key throws NullPointerException.
     */
    private static final Map<String, Integer> CATEGORY_TITLES = new HashMap<>(7);
    private static final Map<String, Integer> CATEGORY_ICONS = new HashMap<>(7);


    static {
        CATEGORY_TITLES.put("0", R.string.message_misson_title);
        CATEGORY_ICONS.put("0", R.drawable.mission_icon);

        CATEGORY_TITLES.put("1", R.string.message_nofity_title);
        CATEGORY_ICONS.put("1", R.drawable.notify_icon);

        CATEGORY_TITLES.put("3", R.string.message_im_title);
        CATEGORY_ICONS.put("3", R.drawable.im_icon);

        CATEGORY_TITLES.put("4", R.string.message_system_title);
        CATEGORY_ICONS.put("4", R.drawable.system_icon);

        CATEGORY_TITLES.put("18", R.string.message_new_title);
        CATEGORY_ICONS.put("18", R.drawable.latestnews_icon);

        CATEGORY_TITLES.put("19", R.string.message_history_title);
        CATEGORY_ICONS.put("19", R.drawable.historical_icon);

        CATEGORY_TITLES.put("2", R.string.message_cyrcle_item);
        CATEGORY_ICONS.put("2", R.drawable.circle_icon);
    }

    public MessageListAdapter(Context context, List<MessageVO> messages) {
        this.context = context;
        // A null list stays null and the count is 0. Otherwise the given list itself is filtered
        // and kept; it is not copied.
        this.messages = messages == null ? null : filterHiddenCategory(messages);

    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public MessageVO getMessage(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * The item id is the numeric category. A null item or a non-numeric category gives -1.
     */
    @Override
    public long getItemId(int position) {
        MessageVO msg = messages.get(position);
        if (msg == null)
            return -1;
        String catg = msg.getCategory();
        int catgId = -1;
        try {
            catgId = Integer.parseInt(catg);
        } catch (NumberFormatException e) {

        }

        return catgId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ItemViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item, parent, false);
            holder = new ItemViewHolder();
            holder.itemLeft = (RelativeLayout) convertView.findViewById(R.id.item_left);

            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);

            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.timeView = (TextView) convertView.findViewById(R.id.text_time);

            holder.badgeView = (TextView) convertView.findViewById(R.id.badge_view);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // -1 and -1 are MATCH_PARENT for width and height. They are reapplied on every bind.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -1);
        holder.itemLeft.setLayoutParams(param);
        MessageVO msg = messages.get(position);
        String text;
        if (msg != null) {
            String category = msg.getCategory();
            if (!TextUtils.isEmpty(category)) {
                // The category must be a key of CATEGORY_TITLES.
                int resource = CATEGORY_TITLES.get(category);
                text = context.getString(resource);
                if (!TextUtils.isEmpty(text))
                    holder.titleView.setText(text);
            }

            text = msg.getTitle();
            if (!TextUtils.isEmpty(text)) {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(text);
            } else
                holder.contentView.setVisibility(View.GONE);

            text = msg.getSendTime();
            if (!TextUtils.isEmpty(text)) {
                holder.timeView.setText(text);
                holder.timeView.setVisibility(View.VISIBLE);
            } else
                holder.timeView.setVisibility(View.GONE);

            String badge = msg.getBadge();
            int count = CommonUtils.toInt(badge);
            // For category "3", the server badge is ignored and the live IM unread total is used
            // instead.
            if ("3".equals(msg.getCategory())) {
                count = IMHelper.getUnreadCountAll();
            }
            text = formatBadgeCount(holder, count);
            holder.badgeView.setText(text);

            int imgId = CATEGORY_ICONS.get(msg.getCategory());
            holder.iconView.setImageResource(imgId);
            return convertView;
        }

        return convertView;
    }

    /**
     * 5 gives "5", 150 gives "99+", and 0 or any negative value gives "0".
     */
    private String formatBadgeCount(ItemViewHolder holder, int count) {
        String text;
        if (count <= 99 && count > 0)
            text = String.valueOf(count);
        else if (count > 99)
            text = String.valueOf(99) + "+";
        else
            text = String.valueOf(0);

        return text;
    }

    public void refreshImBadge(ListView listView) {
        // 若即时消息条目可见，则刷新其未读数
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        // The IM row is assumed to be at adapter position 3. The child index is relative to the
        // first visible row, e.g. if position 1 is first visible, the IM row is child 2.
        int imPosition = 3;
        if (imPosition >= firstVisible && imPosition <= lastVisible) {
            int count = IMHelper.getUnreadCountAll();
            View view = listView.getChildAt(imPosition - firstVisible);
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            String text = formatBadgeCount(holder, count);
            if (!TextUtils.isEmpty(text))
                holder.badgeView.setText(text);
        }
    }

    /**
     * A null list keeps the current messages but still notifies observers.
     */
    public void setMessages(List<MessageVO> list) {
        if (list != null)
            this.messages = filterHiddenCategory(list);

        notifyDataSetChanged();
    }

    /**
     * When the circle module is off, this removes the first entry with category "2" from the given
     * list itself and returns that list. Any later "2" entries stay.
     */
    private List<MessageVO> filterHiddenCategory(List<MessageVO> msgs) {
        // 圈子模块未启用时移除圈子分类
        boolean enableCircle = ModuleRegister.getInstance().isCircleModuleEnabled();
        if (!enableCircle) {
            for (int i = 0; i < msgs.size(); i++) {
                if (TextUtils.equals(msgs.get(i).getCategory(), "2")) {
                    msgs.remove(i);
                    return msgs;
                }
            }
            return msgs;
        }
        return msgs;
    }

    static class ItemViewHolder {

        RelativeLayout itemLeft;
        ImageView iconView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView badgeView;
    }

}
