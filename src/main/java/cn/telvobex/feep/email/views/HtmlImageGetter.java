/*
 * Supplies images for Html text in a TextView. Each source gets an empty LevelListDrawable at
 * once, while an OkHttp call fetches the image in the background. When a bitmap decodes, it
 * becomes level 1 of that drawable on the view's thread, and the text is set again so the new size
 * shows. A source that does not start with "http" has the server address put in front of it.
 */
package cn.telvobex.feep.email.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import cn.telvobex.feep.core.network.NetworkManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 邮件正文中的图片: 先占位, 下载后刷新文字; 相对地址以服务器地址补全
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView textView;
    private final String serverAddress;

    public HtmlImageGetter(TextView textView, String serverAddress) {
        this.textView = textView;
        this.serverAddress = serverAddress;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        // A source such as "/a.png" is joined straight onto the server address, with no separator
        // added. Sources beginning with "https" also pass the prefix test and are used unchanged.
        String url = source.startsWith("http") ? source : serverAddress + source;
        Request request = new Request.Builder().url(url).build();
        NetworkManager.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on OkHttp's background thread. A stream that does not decode gives
                // null, which leaves the placeholder empty.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (bitmap == null) {
                    return;
                }
                // Changes to the drawable and the view are posted to the TextView so they run on
                // its UI thread.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        drawable.setLevel(1);
                        // Setting the same text again makes the TextView lay out anew with the
                        // drawable's new bounds.
                        textView.setText(textView.getText());
                    }
                });
            }
        });
        // The drawable is returned before the download ends. It keeps no bounds until the callback
        // sets them.
        return drawable;
    }
}
