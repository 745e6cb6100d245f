// Stands in for the yzx IM SDK (com.yzxIM): a small local replacement, written from the app's calls.
package com.yzxIM.data.db;

import com.yzxIM.data.CategoryId;

public class GroupChat extends ChatMessage {
    @Override
    public CategoryId getCategoryId() {
        return CategoryId.GROUP;
    }
}
