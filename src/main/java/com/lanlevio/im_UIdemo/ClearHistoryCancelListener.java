/*
 * Closes the clear-history confirmation without clearing anything, by dismissing the dialog that
 * the click listener stored on the activity.
 */
package com.lanlevio.im_UIdemo;

import android.view.View;

final class ClearHistoryCancelListener
  implements View.OnClickListener
{
  final ClearHistoryClickListener clearHistoryListener;

  ClearHistoryCancelListener(ClearHistoryClickListener clearHistoryListener)
  {
    this.clearHistoryListener = clearHistoryListener;
  }

  @Override
  public final void onClick(View view)
  {
    this.clearHistoryListener.activity.alertDialog.dismiss();
  }
}
