/*
 * Builds a small layout with a single "delete word" button, and each click on that button calls
 * deleteWord on the FESlate given through setSlate. The constructors create no button. They
 * register a global-layout listener that runs once on the first layout pass, shrinks this view to
 * 60 by 35 dp and adds the button, 25 dp tall, along the bottom edge with a 6 dp margin. Because
 * the click handler reads the slate field directly, setSlate has to be called before the user can
 * tap the button.
 */
package cn.telvobex.feep.form.view.handWritting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.DensityUtils;

public class SlateConfigView extends RelativeLayout {

    /**
     * Used when the view is created in code: unlike the XML constructor, it also sets a solid
     * background color and clears the padding.
     */
    public SlateConfigView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 0, 255));
        setPadding(0, 0, 0, 0);
        this.context = context;
        addDeleteButton();

    }

    public SlateConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addDeleteButton();
    }

    /**
     * Kept because the button is built later, inside the layout callback, and needs it there.
     */
    private final Context context;
    private Button deleteButton;
    private FESlate slate;
    boolean initialized = false;

    // Color matrices applied to an image button while pressed and after release
    private final float[] pressedMatrix = new float[]{2, 0, 0, 0, 2, 0,
            2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, -0.30f};
    private final float[] releasedMatrix = new float[]{1, 0, 0, 0, 0, 0, 1, 0,
            0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

    /**
     * On ACTION_DOWN it gives the button's drawable the pressed filter, and on ACTION_UP the
     * released one; other actions such as moves leave the current filter as it is. Returning false
     * lets the touch go on to the view's normal handling, so clicks still fire.
     */
    private final OnTouchListener imageTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof ImageButton) {
                ImageButton img = (ImageButton) v;
                if (null != img.getDrawable()) {
                    Drawable drawable = img.getDrawable();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        drawable.setColorFilter(new ColorMatrixColorFilter(
                                pressedMatrix));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        drawable.setColorFilter(new ColorMatrixColorFilter(
                                releasedMatrix));
                    }
                    img.setImageDrawable(drawable);
                }
            }
            return false;
        }
    };

    private void addDeleteButton() {
        // Built now and captured by the listener, so the button's size and bottom alignment are
        // fixed before the first layout happens.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtils.dp2px(25.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DensityUtils.dp2px(6.0F);
        final ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that the resize and the addView run only
                // once; left registered, every later layout pass would add one more button.
                SlateConfigView.this.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                // The cast needs the parent to hand out RelativeLayout.LayoutParams, otherwise it
                // throws a ClassCastException.
                RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
                params.height = DensityUtils.dp2px(35.0F);
                params.width = DensityUtils.dp2px(60.0F);

                setLayoutParams(params);

                deleteButton = new Button(context);
                deleteButton.setPadding(0, 0, 0, 0);
                deleteButton
                        .setBackgroundResource(R.drawable.workplan_time_btn);
                deleteButton.setId(305419888);
                deleteButton.setText(getContext().getResources().getString(
                        R.string.handwrite_deleteword));
                deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                deleteButton.setTextColor(context.getResources().getColor(
                        R.color.userinfo_detail_title));
                deleteButton.setGravity(Gravity.CENTER);
                deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses whatever slate setSlate stored last.
                        slate.deleteWord();
                    }
                });
                addView(deleteButton, layoutParams);
            }
        });
    }


    public void setSlate(FESlate slate) {
        this.slate = slate;
    }
}
