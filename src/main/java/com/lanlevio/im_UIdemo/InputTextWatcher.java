/*
 * Watches the message input after each edit. When the trimmed text is non-empty it shows the send
 * button in place of the more-options container, and it does the reverse when the text is empty.
 */
package com.lanlevio.im_UIdemo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher
  implements TextWatcher
{
  final IMMessageActivity activity;

  InputTextWatcher(IMMessageActivity paramIMMessageActivity)
  {
    this.activity = paramIMMessageActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
    String str = this.activity.inputEditText.getText().toString().trim();
    // Because of the trim, text made only of spaces counts as empty, so the send button stays
    // hidden.
    if ("".equals(str))
    {
      this.activity.sendButton.setVisibility(View.GONE);
      // The audio layout is shown and the key layout hidden in both branches; only the send button
      // and the more container swap.
      this.activity.audioLayout.setVisibility(View.VISIBLE);
      this.activity.moreContainer.setVisibility(View.VISIBLE);
      this.activity.keyLayout.setVisibility(View.GONE);
    }
    else
    {
      this.activity.sendButton.setVisibility(View.VISIBLE);
      this.activity.audioLayout.setVisibility(View.VISIBLE);
      this.activity.moreContainer.setVisibility(View.GONE);
      this.activity.keyLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Only afterTextChanged does any work; TextWatcher requires these two callbacks, and they are
   * left empty.
   */
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
