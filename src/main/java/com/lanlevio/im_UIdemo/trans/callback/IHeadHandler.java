/*
 * Contract for issuing ids and for storing, finding and removing head-click listeners by those
 * ids.
 */
package com.lanlevio.im_UIdemo.trans.callback;

public interface IHeadHandler {
	public String generateId();
	public String addHeadListener(OnHeadOnClickListener l);
	public OnHeadOnClickListener getHeadListener(String uniqueId);
	public boolean removeHeadListener(String uniqueId);
}
