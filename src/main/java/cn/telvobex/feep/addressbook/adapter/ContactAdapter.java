/*
 * Alphabetical contact list that puts a letter heading above the first contact of each pinyin
 * initial and can jump by initial or by the first character of a name. buildIndex fills three
 * SparseArrays keyed by char code, and the getters read them, returning -1 or null for absent
 * keys. The index must be rebuilt from the same list, in the same order and with the same header
 * state the adapter shows, because its positions come from that list.
 */
package cn.telvobex.feep.addressbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import cn.telvobex.feep.R;
import cn.telvobex.feep.core.api.model.ContactItem;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseContactAdapter {

    /**
     * Pinyin initial (char code) to the adapter position of the first contact with that initial.
     */
    private final SparseArray<Integer> letterIndex = new SparseArray<>();
    /**
     * Pinyin initial to the distinct first name characters under it, in the order first seen.
     */
    private final SparseArray<List<String>> letterNames = new SparseArray<>();
    /**
     * First character of a name to the adapter position of the first contact whose name starts
     * with it.
     */
    private final SparseArray<Integer> nameIndex = new SparseArray<>();

    public ContactAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactHolder = (ContactViewHolder) holder;
        ContactItem contact = contacts.get(position);

        String imageUrl = imageBaseUrl + contact.imageHref;
        ImageLoader.loadAvatar(context, contactHolder.avatar, imageUrl, contact.userId, contact.name);
        contactHolder.nameView.setText(contact.name);
        contactHolder.positionView.setText(contact.position);

        // 首字母与上一项不同时显示字母标题
        char letter = contact.pinyin.charAt(0);
        // The heading depends on the previous row, so the list must be sorted by pinyin: with "li"
        // then "liu", row 1 compares 'l' with 'l' and hides its heading. The comparison is
        // case-sensitive, but the shown letter is uppercased. An empty pinyin makes charAt(0)
        // throw StringIndexOutOfBoundsException.
        if (position == 0) {
            contactHolder.letterView.setVisibility(View.VISIBLE);
            contactHolder.letterView.setText("" + Character.toUpperCase(letter));
        } else {
            char previous = contacts.get(position - 1).pinyin.charAt(0);
            if (letter == previous) {
                // Visibility is set in both branches because a recycled holder may still carry
                // another row's state.
                contactHolder.letterView.setVisibility(View.GONE);
            } else {
                contactHolder.letterView.setVisibility(View.VISIBLE);
                contactHolder.letterView.setText("" + Character.toUpperCase(letter));
            }
        }

        // The check icon appears only in multi-select mode, and in that mode selectedContacts must
        // be non-null.
        contactHolder.checkView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        if (multiSelect) {
            contactHolder.checkView.setImageResource(selectedContacts.contains(contact) ? R.drawable.node_current_icon : R.drawable.no_select_check);
        }

        // position is captured at bind time and passed to the listener as it was at the row's last
        // bind.
        holder.itemView.setOnClickListener(v -> onItemClick(contact, position, v));
    }

    void onItemClick(ContactItem contact, int position, View v) {
        if (contactClickListener != null) {
            contactClickListener.onItemClick(contact, position);
        }
    }


    // 首字母索引位置
    public int getLetterPosition(int letter) {
        // Looks up the raw pinyin character, so case must match the stored pinyin: an index built
        // from "li" answers 'l' but not 'L'.
        return letterIndex.indexOfKey(letter) >= 0 ? letterIndex.get(letter) : -1;
    }

    // 首字母对应的姓氏列表
    public List<String> getLetterNames(int letter) {
        return letterNames.indexOfKey(letter) >= 0 ? letterNames.get(letter) : null;
    }

    // 姓氏索引位置
    public int getNamePosition(int name) {
        return nameIndex.indexOfKey(name) >= 0 ? nameIndex.get(name) : -1;
    }

    // 按拼音首字母和姓氏建立索引，有头部时位置后移一位
    public void buildIndex(List<ContactItem> contacts) {
        // A null or empty list returns before clearing, so any earlier index stays in place.
        if (CommonUtils.isCollectionEmpty(contacts)) return;
        letterIndex.clear();
        letterNames.clear();
        nameIndex.clear();
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            ContactItem contact = contacts.get(i);
            char letter = contact.pinyin.charAt(0);
            char lastName = contact.name.charAt(0);
            String name = "" + lastName;
            if (letterIndex.indexOfKey(letter) < 0) {
                // The first occurrence wins. With a header and pinyin "an", "bo", "bai", 'a' maps
                // to 1 and 'b' maps to 2. The third contact only adds its first name character to
                // the 'b' list if that character differs from the second contact's.
                letterIndex.put(letter, hasHeader() ? i + 1 : i);
                List<String> names = new ArrayList<>();
                names.add("" + lastName);
                letterNames.put(letter, names);
            } else {
                List<String> names = letterNames.get(letter);
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
            // Keyed apart from the initial, so a name character seen under two initials keeps the
            // earlier position.
            if (nameIndex.indexOfKey(lastName) < 0) {
                nameIndex.put(lastName, hasHeader() ? i + 1 : i);
            }
        }
    }

}
