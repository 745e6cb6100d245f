// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.data.db;

import com.yzxIM.data.CategoryId;

public class SingleChat extends ChatMessage {
    @Override
    public CategoryId getCategoryId() {
        return CategoryId.PERSONAL;
    }
}
