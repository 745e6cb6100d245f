/*
 * Confirms clearing: empties the conversation's stored messages and its draft, then closes the
 * dialog and finishes the activity.
 */
package com.lanlevio.im_UIdemo;

import android.app.Activity;
import android.view.View;

final class ClearHistorySureListener
  implements View.OnClickListener
{
  final ClearHistoryClickListener clearHistoryListener;

  ClearHistorySureListener(ClearHistoryClickListener clearHistoryListener)
  {
    this.clearHistoryListener = clearHistoryListener;
  }

  @Override
  public final void onClick(View view)
  {
    this.clearHistoryListener.activity.conversationInfo.clearMessages();
    this.clearHistoryListener.activity.conversationInfo.setDraftMsg("");
    // RESULT_OK tells the caller the history was cleared.
    this.clearHistoryListener.activity.setResult(Activity.RESULT_OK);
    // The dialog is dismissed before finish() so it is not left showing on a window that is being
    // torn down.
    this.clearHistoryListener.activity.alertDialog.dismiss();
    this.clearHistoryListener.activity.finish();
  }
}
