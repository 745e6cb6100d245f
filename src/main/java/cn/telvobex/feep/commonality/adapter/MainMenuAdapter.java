/*
 * Shows menu entries as animated tiles in a RecyclerView and reports taps to an
 * OnMenuItemClickListener. onBindViewHolder fills the title and icon, using contact avatars when
 * source is "workplan_dialog_menu" and plain icon drawables otherwise, then plays an entry
 * animation whose timing depends on the item's position. A tap plays a short scale pulse and, if
 * the tile is enabled, posts a message to the adapter's Handler 60 ms later; handleMessage turns
 * that message back into the item for the listener. The end of the entry animation re-enables the
 * RecyclerView passed to the constructor.
 */
package cn.telvobex.feep.commonality.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.android.library.utility.animation.FactorInterpolator;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.bean.MainMenuRecyclerItem;
import cn.telvobex.feep.core.UserSession;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.List;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MenuViewHolder> {
    /**
     * Base durations in milliseconds that animateItemIn adds to position-based offsets.
     */
    private final int baseWidth = 160;
    private final int baseHeight = 120;
    /**
     * Message code shared by the click handler and handleMessage to mark tile clicks.
     */
    private final int clickWhat = 0x10066;

    private Context context;
    private List<MainMenuRecyclerItem> items;
    private RecyclerView recyclerView;
    private OnMenuItemClickListener itemClickListener;
    /**
     * Selects the binding mode; only the "workplan_dialog_menu" value is handled specially.
     */
    private String source;

    public interface OnMenuItemClickListener {
        void onItemClick(MainMenuRecyclerItem item);
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public MainMenuAdapter(Context context, RecyclerView recyclerView, List<MainMenuRecyclerItem> items, String source) {
        this.context = context;
        this.items = items;
        this.source = source;
        this.recyclerView = recyclerView;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.main_menu_recyclerview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        final MainMenuRecyclerItem item = items.get(position);

        if("workplan_dialog_menu".equals(source)){
            holder.titleView.setText(item.menuName);
            String userId = item.userId;
            // Entries without a user id show their menu icon as background; the contact lookup
            // below still runs with that id.
            if(TextUtils.isEmpty(userId)){
                holder.iconView.setBackgroundResource(item.menuIcon);
            }
            ContactItem contactItem = UserSession.getUserCache().findAddress(userId);
            String imagePrefix = UserSession.getInstance().getServerAddress();
            // A known contact gets its avatar loaded from the server address plus its image path;
            // otherwise the image drawable is cleared, which leaves any background set above.
            if(contactItem != null) {
                ImageLoader.loadAvatar(context, holder.iconView, imagePrefix + contactItem.imageHref, userId, contactItem.name);
            } else {
                holder.iconView.setImageDrawable(null);
            }
        } else {
            holder.titleView.setText(item.menuName);
            holder.iconView.setBackgroundResource(item.menuIcon);

        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPressAnimation(v);
                // A disabled tile still pulses but sends no click; the message carries the item so
                // the handler can pass it on.
                if (v.isEnabled()) {
                    Message message = handler.obtainMessage();
                    message.what = clickWhat;
                    message.obj = item;
                    handler.sendMessageDelayed(message, 60);
                }
            }
        });

        animateItemIn(holder.container, holder.titleView, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void animateItemIn(View icon, View titleView, int position) {
        // For example, position 1 is column 3, giving 213 ms for the first phase (160 + 160/3) and
        // 166 ms for the second (140/3 + 120); position 7 is column 1, giving 320 ms and 260 ms.
        int column = computeColumns(position);

        int origin_Y_duration = 140 / column + baseHeight;
        int origin_X_duration = baseWidth + baseWidth / column;

        playEntryAnimation(icon, titleView, origin_X_duration, origin_Y_duration);
    }

    private int computeColumns(int position) {
        int column;
        // Positions 0 to 2 map to 3, positions 3 to 5 to 2, and every position from 6 up to 1.
        if (position <= 2) {
            column = 3;
        } else if (position > 2 && position <= 5) {
            column = 2;
        } else if (position > 5) {
            column = 1;
        } else {
            column = 1;
        }
        return column;
    }

    private void playEntryAnimation(final View icon, View titleView, int originXDuration, int originYDuration) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(icon, "alpha", 0.0f, 0.7f);
        alpha.setDuration(originXDuration);

        ObjectAnimator ty = ObjectAnimator.ofFloat(icon, "translationY", -90.0f, 45.0f);
        ty.setDuration(originXDuration);

        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(icon, "alpha", 0.7f, 1.0f);
        alpha1.setDuration(originYDuration);

        ObjectAnimator ty1 = ObjectAnimator.ofFloat(icon, "translationY", 45.0f, 0.0f);
        ty1.setDuration(originYDuration);

        // The container first fades to 0.7 while moving from -90 to 45 on Y, then fades to full
        // opacity while settling back to 0.
        set.play(alpha).with(ty);
        set.play(alpha).before(alpha1);
        set.play(alpha).before(ty1);
        set.setInterpolator(new FactorInterpolator(2f));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the set ends the container is made visible and the RecyclerView enabled
                // again.
                icon.setVisibility(View.VISIBLE);
                recyclerView.setEnabled(true);
            }
        });
        set.start();
    }

    private void playPressAnimation(View v) {
        AnimatorSet as = new AnimatorSet();
        ObjectAnimator sx = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.1f);
        ObjectAnimator sx2 = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1.0f);
        ObjectAnimator sy2 = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1.0f);
        // The duration applies to each of the four animators, so the pulse grows for 50 ms and
        // shrinks for another 50 ms.
        as.setDuration(50);
        as.play(sx).with(sy);
        as.play(sx).before(sx2);
        as.play(sx).before(sy2);
        as.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == clickWhat && itemClickListener != null) {
                itemClickListener.onItemClick((MainMenuRecyclerItem)msg.obj);
            }
        }
    };

    class MenuViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private ImageView iconView;
        private TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_tv);
            iconView = (ImageView) itemView.findViewById(R.id.item_img);
            container = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
