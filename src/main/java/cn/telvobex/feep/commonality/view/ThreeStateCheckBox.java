/*
 * An image that shows one of three check states, flips between checked and unchecked on each
 * click, and tells its listener the new state.
 */
package cn.telvobex.feep.commonality.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.telvobex.feep.R;

/**
 * 三态选择框: 0 未选中, 1 选中, 2 部分选中; 点击在选中与未选中间切换 (部分选中点击后为选中)
 */
public class ThreeStateCheckBox extends ImageView {

    /**
     * Indexed by state, so only 0, 1 and 2 are valid; any other value throws
     * ArrayIndexOutOfBoundsException in setCheckStateType.
     */
    private static final int[] STATE_IMAGES = {R.drawable.check_state_unchecked,
            R.drawable.check_state_checked, R.drawable.check_state_partial};

    private int checkStateType;
    private OnCheckStateListener listener;

    public ThreeStateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCheckStateType(0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked goes to unchecked and anything else goes to checked; for example,
                // partial (2) becomes 1.
                setCheckStateType(checkStateType == 1 ? 0 : 1);
                if (listener != null) {
                    listener.onCheckStateChanged(v, checkStateType);
                }
            }
        });
    }

    public void setCheckStateType(int checkStateType) {
        // Setting the state in code doesn't call the listener; only clicks do.
        this.checkStateType = checkStateType;
        setImageResource(STATE_IMAGES[checkStateType]);
    }

    public void setOnCheckStateListener(OnCheckStateListener listener) {
        this.listener = listener;
    }

    public interface OnCheckStateListener {
        void onCheckStateChanged(View view, int checkState);
    }
}
