// Stands in for the yzx IM SDK (com.yzxIM): a small local replacement, written from the app's calls.
package com.yzxIM.data.db;

import java.io.Serializable;

public class CustomMsg implements Serializable {
    private final byte[] data;

    public CustomMsg(byte[] data, int length) {
        this.data = java.util.Arrays.copyOf(data, length);
    }

    public byte[] getContent() {
        return data;
    }
}
