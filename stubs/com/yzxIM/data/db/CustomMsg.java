// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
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
