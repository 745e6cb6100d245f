// The app's picture picker: lists the images in the device's Pictures folder; the tapped one is
// handed back as a TextHolder on EventBus.
// With "select_is_radio" false it is also added to the attachment data in DataStack and a
// StringListHolder is posted (attachments read those; the QR scanner reads the TextHolder).
package com.picture.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.telvobex.feep.collaboration.model.FileInfo;
import cn.telvobex.feep.collaboration.model.FileManagerData;
import cn.telvobex.feep.collaboration.utility.DataStack;
import cn.telvobex.feep.data.StringListHolder;
import cn.telvobex.feep.data.TextHolder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectActivity extends ListActivity {

    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                    paths.add(file.getPath());
                }
            }
        }
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        if (!getIntent().getBooleanExtra("select_is_radio", true)) {
            FileManagerData data = (FileManagerData) DataStack.getInstance().get("attachmentData");
            if (data == null) {
                data = new FileManagerData();
            }
            FileInfo info = new FileInfo();
            info.setFile(new File(paths.get(position)));
            data.getCheckedFiles().add(info);
            DataStack.getInstance().put("attachmentData", data);
            StringListHolder holder = new StringListHolder();
            holder.items = Collections.singletonList(paths.get(position));
            EventBus.getDefault().post(holder);
        }
        TextHolder holder = new TextHolder();
        holder.text = paths.get(position);
        EventBus.getDefault().post(holder);
        finish();
    }
}
