/*
 * Screen for maintaining the user's common phrases, which the application object keeps as a string
 * array. Editable entries have the form "key<>text"; entries without "<>" come from a local
 * resource array, cannot be edited, and hide the add button. bindData uses the cached array or
 * loads from the server, and every add, edit or delete request reloads the list quietly on
 * success. sortAndFormat and extractWordValues are the static helpers that build and read the
 * "key<>text" form.
 */
package cn.telvobex.feep.commonality;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.telvobex.android.protocol.entity.ReferenceItemsRequest;
import cn.telvobex.android.protocol.entity.ReferenceItemsResponse;
import cn.telvobex.android.protocol.entity.ReferenceMaintainRequest;
import cn.telvobex.android.protocol.entity.ReferenceMaintainResponse;
import cn.telvobex.android.protocol.model.ReferenceItem;
import cn.telvobex.feep.FEApplication;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.base.component.BaseActivity;
import cn.telvobex.feep.core.base.views.FEToolbar;
import cn.telvobex.feep.core.common.ToastUtils;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.dialog.CommonDialog;
import cn.telvobex.feep.core.network.NetworkManager;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 常用语设置.
 */
public class CommonWordsActivity extends BaseActivity {

    private FEToolbar toolbar;
    private FEApplication app;
    /**
     * Backs the adapter; a fixed-size view of the application's alias array, not a copy.
     */
    private List<String> wordList;
    private WordAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created with the activity, so it posts to the main thread where the refresh spinner can be
     * changed.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (FEApplication) getApplication();
        setContentView(R.layout.activity_common_word);
    }

    @Override
    protected void toolBar(FEToolbar toolbar) {
        this.toolbar = toolbar;
        this.toolbar.setTitle(getResources().getString(R.string.common_language));
        this.toolbar.setRightText(getResources().getString(R.string.lbl_text_add));
    }

    @Override
    public void bindView() {
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter = new WordAdapter());
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.login_btn_defulit);
    }

    @Override
    public void bindData() {
        String[] commonWords = app.getPushAliases();
        // With nothing cached the list is fetched with the spinner shown; the adapter shows zero
        // rows until the response arrives.
        if (commonWords == null || commonWords.length == 0) {
            loadWords(true);
            return;
        }

        // Only the first entry is checked: without "<>" the array is the local default set, so
        // adding is hidden.
        if (!commonWords[0].contains("<>")) {
            toolbar.getRightTextView().setVisibility(View.GONE);
        }
        wordList = Arrays.asList(commonWords);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindListener() {
        // The dialog index matches this array: 0 opens the edit dialog, 1 deletes.
        final String[] options = {"编辑", "删除"};
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Default entries without a key are ignored on tap, so only server phrases can be
                // edited or deleted.
                if (!wordList.get(position).contains("<>")) {
                    return;
                }
                new CommonDialog.Builder(CommonWordsActivity.this).setCancelable(true).setTitleHidden(true)
                        .setItems(options, new CommonDialog.ItemClickListener() {
                            @Override
                            public void onItemClick(AlertDialog dialog, View ul, int position2) {
                                dialog.dismiss();

                                // Uses the outer row position; position2 is only the chosen
                                // option.
                                String word = wordList.get(position);
                                if (position2 == 0) {
                                    CommonWordDialogFragment.newInstance(word).show(getSupportFragmentManager(), "Edit");
                                } else if (position2 == 1) {
                                    deleteWord(word);
                                }
                            }
                        }).build().show();
            }
        });

        toolbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty word opens the dialog for a new phrase rather than an edit.
                CommonWordDialogFragment.newInstance("").show(getSupportFragmentManager(), "");
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWords(true);
            }
        });
    }

    /**
     * Requests reference items of type "1" and rewrites the application's alias array from the
     * reply; showProgress controls only the spinner, not the toast on failure.
     */
    private void loadWords(final boolean showProgress) {
        if (showProgress) {
            refreshLayout.setRefreshing(true);
        }

        ReferenceItemsRequest words = new ReferenceItemsRequest();
        words.setRequestType("1");
        NetworkManager.getInstance().sendRequest(words, new ContentCallback<ReferenceItemsResponse>(this) {
            @Override
            public void onSuccess(ReferenceItemsResponse content) {
                if (showProgress) {
                    hideRefreshDelayed();
                }
                List<ReferenceItem> items = content.getItems();
                // Error code "-98" falls back to the bundled phrase array and hides adding, since
                // those entries carry no key.
                if ("-98".equals(content.getErrorCode())) {
                    app.setPushAliases(getResources().getStringArray(R.array.words));
                    toolbar.getRightTextView().setVisibility(View.GONE);
                } else {
                    app.setPushAliases(sortAndFormat(items));
                    toolbar.getRightTextView().setVisibility(View.VISIBLE);
                }
                // Rereads the stored array so the list matches what bindData would show next time.
                wordList = Arrays.asList(app.getPushAliases());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResult(NetworkResult error) {
                if (showProgress) {
                    hideRefreshDelayed();
                }
                ToastUtils.showToast(getResources().getString(R.string.lbl_retry_operator));
            }
        });
    }

    /**
     * Keeps the spinner visible for one second after the reply before hiding it.
     */
    private void hideRefreshDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    private class WordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CommonUtils.isCollectionEmpty(wordList) ? 0 : wordList.size();
        }

        @Override
        public Object getItem(int position) {
            return CommonUtils.isCollectionEmpty(wordList) ? null : wordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            WordViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_common_word, null);
                viewHolder = new WordViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (WordViewHolder) convertView.getTag();
            }

            // keys stays null for default entries, which hides the more icon; "4<>Agreed" shows
            // "Agreed" with the icon.
            String keys = null;
            String values;
            if (wordList.get(position).contains("<>")) {
                String[] strings = wordList.get(position).split("<>");
                keys = strings[0];
                values = strings[1];
            } else {
                values = wordList.get(position);
            }

            viewHolder.wordText.setText(values);
            if (keys == null) {
                viewHolder.moreIcon.setVisibility(View.GONE);
            } else {
                viewHolder.moreIcon.setVisibility(View.VISIBLE);
                viewHolder.moreIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            }
            viewHolder.moreIcon.setVisibility(keys == null ? View.GONE : View.VISIBLE);

            return convertView;
        }

        private class WordViewHolder {
            TextView wordText;
            ImageView moreIcon;

            public WordViewHolder(View view) {
                wordText = (TextView) view.findViewById(R.id.tvCommonWord);
                moreIcon = (ImageView) view.findViewById(R.id.ivMore);
            }
        }
    }

    /**
     * Request type "0" with an empty id creates a phrase; delete uses "1" and edit "2", all with
     * reference type "1".
     */
    public void addWord(final String word) {
        ReferenceMaintainRequest request = new ReferenceMaintainRequest();
        request.setValue(word);
        request.setId("");
        request.setRequestType("0");
        request.setReferenceType("1");
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<ReferenceMaintainResponse>(this) {
            @Override
            public void onSuccess(ReferenceMaintainResponse content) {
                loadWords(false);
            }

            @Override
            public void onResult(NetworkResult error) {
                ToastUtils.showToast(getResources().getString(R.string.lbl_retry_operator));
            }
        });
    }

    private void deleteWord(String word) {
        // The id is the key before "<>", so "4<>Agreed" deletes id "4".
        String id = word.split("<>")[0];
        ReferenceMaintainRequest request = new ReferenceMaintainRequest();
        request.setValue("");
        request.setId(id);
        request.setRequestType("1");
        request.setReferenceType("1");
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<ReferenceMaintainResponse>(this) {
            @Override
            public void onSuccess(ReferenceMaintainResponse content) {
                loadWords(false);
            }

            @Override
            public void onResult(NetworkResult error) {
                ToastUtils.showToast(getResources().getString(R.string.lbl_retry_operator));
            }
        });
    }

    public void editWord(String word, String id) {
        ReferenceMaintainRequest request = new ReferenceMaintainRequest();
        request.setValue(word);
        request.setId(id);
        request.setRequestType("2");
        request.setReferenceType("1");
        NetworkManager.getInstance().sendRequest(request, new ContentCallback<ReferenceMaintainResponse>(this) {
            @Override
            public void onSuccess(ReferenceMaintainResponse content) {
                loadWords(false);
            }

            @Override
            public void onResult(NetworkResult error) {
                ToastUtils.showToast(getResources().getString(R.string.lbl_retry_operator));
            }
        });
    }

    /**
     * Sorts the given list in place by numeric key, then joins key and value; keys "10" and "2"
     * give "2<>…" before "10<>…". A key that is not an integer makes parseInt throw.
     */
    public static String[] sortAndFormat(List<ReferenceItem> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o, Object another) {
                return compareItems((ReferenceItem) o, (ReferenceItem) another);
            }

            public int compareItems(ReferenceItem first, ReferenceItem second) {
                return Integer.parseInt(first.getKey()) - Integer.parseInt(second.getKey());
            }
        });
        String[] pushAliases = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            pushAliases[i] = list.get(i).getKey() + "<>" + list.get(i).getValue();
        }
        return pushAliases;
    }

    /**
     * Returns the text part of each entry and keeps entries without "<>" as they are: "3<>hello"
     * gives "hello".
     */
    public static String[] extractWordValues(String[] values) {
        String[] words = new String[values.length];
        int length = values.length;
        for (int i = 0; i < length; i++) {
            words[i] = values[i].contains("<>") ? values[i].split("<>")[1] : values[i];
        }
        return words;
    }
}
