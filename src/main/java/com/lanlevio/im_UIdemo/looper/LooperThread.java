/*
 * A thread that prepares its own Looper and blocks in loop(), handling messages until the looper
 * quits.
 */
package com.lanlevio.im_UIdemo.looper;

import android.os.Looper;

final class LooperThread extends Thread
{
  final LooperHolder holder;

  LooperThread(LooperHolder holder)
  {
    this.holder = holder;
  }

  @Override
  public final void run()
  {
    Looper.prepare();
    Looper.loop();
  }
}
