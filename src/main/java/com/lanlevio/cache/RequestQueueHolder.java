/*
 * Holds one app-wide request queue, created on first class use from the application instance or,
 * if that is null, the UI manager's context.
 */
package com.lanlevio.cache;

import com.lanlevio.im_UIdemo.UCS_IMUIManager;
import com.lanlevio.im_UIdemo.YZXMainApplication;
import com.lanlevio.volley.RequestQueue;
import com.lanlevio.volley.toolbox.Volley;

public final class RequestQueueHolder
{
  public static RequestQueue requestQueue = Volley.newRequestQueue(YZXMainApplication.instance == null ? UCS_IMUIManager.getInstance().context : YZXMainApplication.instance);
}
