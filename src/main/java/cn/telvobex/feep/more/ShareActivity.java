/*
 * Lists three share options and sends a message built from the app name through SMS, email or a
 * system chooser. Rows are maps with the keys "share_name" and "share_icon" for ShareListAdapter.
 * The clicked position picks the channel, so the order of rows in bindData must match the branches
 * in share.
 */
package cn.telvobex.feep.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.more.adapter.ShareListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用分享: 短信, 邮件, 其他应用
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        toolbar.setTitle(R.string.share_title);
    }

    @Override
    public void bindData() {
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item(R.string.share_sms, R.drawable.share_sms));
        items.add(item(R.string.share_mail, R.drawable.share_mail));
        items.add(item(R.string.share_more, R.drawable.share_more));
        ListView listView = (ListView) findViewById(R.id.share_listview);
        listView.setAdapter(new ShareListAdapter(this, items));
        // Position 0 is SMS, 1 is mail and 2 is more, following the add order above.
        listView.setOnItemClickListener((parent, view, position, id) -> share(position));
    }

    private Map<String, Object> item(int name, int icon) {
        Map<String, Object> item = new HashMap<>();
        item.put("share_name", getString(name));
        item.put("share_icon", icon);
        return item;
    }

    void share(int position) {
        // share_content is formatted with the app name as its argument.
        String content = getString(R.string.share_content, getString(R.string.app_name));
        Intent intent;
        if (position == 0) {
            // smsto: with no number lets the user pick a recipient; the text goes in the
            // "sms_body" extra.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", content);
        } else if (position == 1) {
            // mailto: with no address lets only mail apps answer; the subject is the app name.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, content);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            // Any position other than 0 or 1 lands here; the chooser asks the user to pick an app
            // each time.
            intent = Intent.createChooser(intent, getString(R.string.share_title));
        }
        // If no app handles the intent, ActivityNotFoundException is caught and a toast is shown
        // instead.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(getString(R.string.share_no_app));
        }
    }
}
