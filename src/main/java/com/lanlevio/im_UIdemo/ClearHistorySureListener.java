package com.lanlevio.im_UIdemo;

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
    // The draft is cleared too, so no leftover text remains in the conversation.
    this.clearHistoryListener.activity.conversationInfo.setDraftMsg("");
    // -1 is Activity.RESULT_OK, which tells the caller the history was cleared.
    this.clearHistoryListener.activity.setResult(-1);
    this.clearHistoryListener.activity.alertDialog.dismiss();
    this.clearHistoryListener.activity.finish();
  }
}
