/*
 * Callbacks attached to download tasks through DownloadManager.addListener, each reporting one
 * lifecycle event of a task with its DownloadInfo.
 */
package cn.telvobex.android.library.utility.download;

import cn.telvobex.android.library.utility.download.model.DownloadInfo;

public abstract interface DownloadListener
{
  public abstract void onError(DownloadInfo info);

  public abstract void onStart(DownloadInfo info);

  public abstract void onStop(DownloadInfo info, boolean flag);

  public abstract void onProgress(DownloadInfo info, boolean flag);

  public abstract void onSuccess(DownloadInfo info);
}
