package com.lanlevio.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on a small pool of threads; their answers are delivered on the main thread. */
public class RequestQueue {
	private final ExecutorService pool = Executors.newFixedThreadPool(2);

	public void add(Runnable request) {
		pool.execute(request);
	}

	public void deliver(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
