/*
 * Shows the download manager's task list in a ListView and swaps to an empty tip when there are no
 * tasks. loadDownloadList builds the DownloadAdapter that bindListeners, onResume and the list's
 * listeners all use, so it has to run before any of them. A long press puts the adapter into edit
 * mode, and a tap or a resume takes it out again. The adapter reports when deletions or finished
 * downloads empty the list, and the fragment then hides the list the same way an empty first load
 * does.
 */
package cn.telvobex.feep.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.telvobex.android.library.utility.download.DownLoadService;
import cn.telvobex.android.library.utility.download.DownloadTaskInfo;
import cn.telvobex.android.shared.utility.AnalyticsUtil;
import cn.telvobex.feep.R;
import cn.telvobex.feep.commonality.base.BaseFragment;
import cn.telvobex.feep.more.adapter.DownloadAdapter;

import java.util.ArrayList;

/**
 * 类说明：      下载任务列表界面.
 */
public class DownloadManagerFragment extends BaseFragment {

    private ListView listView = null;
    private DownloadAdapter adapter = null;
    private RelativeLayout emptyTipView;

    public DownloadManagerFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.download_manager, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // A return to the screen always starts outside edit mode; this dereferences adapter, so
        // loadDownloadList must already have run.
        adapter.exitEditMode();
        // The same page name is ended in onPause, so the two analytics calls form a pair.
        AnalyticsUtil.onPageStart("DownLoadManagerActivity");
    }

    @Override
    public void bindView() {
        listView = (ListView) findViewById(R.id.download_listview);
        emptyTipView = (RelativeLayout) findViewById(R.id.addattachment_list_empty_tip);
    }

    @Override
    public void loadDownloadList() {
        ArrayList<DownloadTaskInfo> list = DownLoadService.getManager().getTaskInfos();
        adapter = new DownloadAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // A null list still gets an adapter, whose getCount returns 0; only this visibility swap
        // shows the tip instead of an empty list.
        if (list == null || list.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.exitEditMode();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.enterEditMode();
                // Returning true consumes the long press, so the item click is not also delivered;
                // that click would otherwise leave edit mode at once.
                return true;
            }
        });

        adapter.setCallback(new DownloadAdapter.OnListEmptyListener() {
            @Override
            public void onListEmpty() {
                emptyTipView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onDestroy() {
        // The list's progress listeners, added to every task as "public", are removed when the
        // screen goes away; the tasks themselves are left as they are.
        DownLoadService.getManager().removePublicListeners();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd("DownLoadManagerActivity");
    }
}
