package com.lanlevio.im_UIdemo.looper;

/** Owns a background thread that runs a message loop until the process ends. */
final class LooperHolder {
	final LooperThread thread = new LooperThread(this);
}
