/*
 * A bar built from the view_contact_confirm layout, with a text view for the selection summary
 * that also takes a preview click listener, and a confirm button. The one- and two-argument
 * constructors chain to the three-argument one, which inflates the layout into this view and looks
 * up both children.
 */
package cn.telvobex.feep.addressbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feep.R;

public class ContactsConfirmView extends RelativeLayout {

    private TextView selectResultView;
    private Button confirmButton;

    public ContactsConfirmView(Context context) {
        this(context, null);
    }

    public ContactsConfirmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsConfirmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_contact_confirm, this);

        selectResultView = (TextView) findViewById(R.id.tvSelectResult);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        // The null checks cover a layout without the expected ids. In that case findViewById
        // returned null and these setters do nothing.
        if (confirmButton != null) {
            confirmButton.setOnClickListener(listener);
        }
    }

    public void setPreviewClickListener(View.OnClickListener listener) {
        if (selectResultView != null) {
            selectResultView.setOnClickListener(listener);
        }
    }

    public void setPreviewText(String text) {
        if (selectResultView != null) {
            selectResultView.setText(text);
        }
    }

}
