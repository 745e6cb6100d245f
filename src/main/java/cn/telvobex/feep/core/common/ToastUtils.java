/*
 * Shows short messages in one lazily created Toast with a custom layout; later calls reuse it,
 * replace the text and show it again, and ignore null or empty content.
 */
package cn.telvobex.feep.core.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvobex.feep.core.R;
import cn.telvobex.feep.core.UserSession;

public class ToastUtils {

	private static Toast toast;

	public static void showToast(final String content) {
		if (!TextUtils.isEmpty(content)) {
			// Built once from UserSession's context, so the first call needs that context to be
			// available.
			if (toast == null) {
				Context context = UserSession.getContext();
				toast = new Toast(context);
				View view = LayoutInflater.from(context).inflate(R.layout.core_view_toast, null);
				toast.setView(view);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			((TextView) (toast.getView().findViewById(R.id.toast_hint))).setText(content);
			toast.show();
		}
	}
}
