/*
 * Vertical LinearLayout that creates one child per adapter item instead of recycling views.
 * setAdapter links the adapter back to this layout and calls populate. populate clears the
 * children, asks the adapter for every row, wires row clicks to the item listener and gives each
 * row except the last a bottom divider.
 */
package cn.telvobex.feep.particular.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.telvobex.feep.R;

public class RelativeElegantLayout extends LinearLayout {

    private ElegantAdapter adapter;
    private OnItemClickListener itemClickListener;

    private boolean showDivider = true;
    private int dividerHeight;

    private ShapeDrawable dividerDrawable;

    public RelativeElegantLayout(Context context) {
        this(context, null);
    }

    public RelativeElegantLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeElegantLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.mdp_0_2);

        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * A null adapter is stored but nothing is populated, so any existing rows remain.
     */
    public void setAdapter(ElegantAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.setParentLayout(this);
            populate();
        }
    }

    /**
     * Needs a non-null adapter, because getCount is called first. Rows are rebuilt from scratch on
     * each call.
     */
    public void populate() {
        int count = adapter.getCount();
        removeAllViews();
        if (count == 0) return;
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i);
            final int position = i;
            final ElegantAdapter rowAdapter = adapter;
            // The listener field is read at click time, so a listener set after populate still
            // receives clicks. The position and adapter are fixed when the row is built.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener
                            .onItemClick(position, v, rowAdapter.getItem(position));
                }
            });
            // With 3 rows, rows 0 and 1 get a divider and row 2 does not.
            if (count > 1 && i < count - 1 && showDivider) {
                addDivider(view);
            }
            addView(view);
        }
    }

    public Drawable getDividerDrawable() {
        if (dividerDrawable == null) {
            dividerDrawable = new ShapeDrawable(new RectShape());
            dividerDrawable.getPaint().setColor(Color.parseColor("#CCCCCC"));
        }
        return dividerDrawable;
    }


    /**
     * The divider fills the whole layer while the row background is inset dividerHeight pixels
     * from the bottom, so only a strip of divider color shows under the row. A missing background
     * becomes white so the divider does not fill the row. The drawable is copied and mutated so
     * rows share no state.
     */
    private void addDivider(View view) {
        Drawable background = view.getBackground();
        if (background == null) background = new ColorDrawable(Color.WHITE);
        Drawable divider = getDividerDrawable().getConstantState().newDrawable().mutate();
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{divider, background});
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, dividerHeight);
        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16)
            view.setBackground(layerDrawable);
        else
            view.setBackgroundDrawable(layerDrawable);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, Object itemObject);
    }
}
