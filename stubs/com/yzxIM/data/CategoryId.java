// Stands in for the yzx IM SDK (com.yzxIM): a small local replacement, written from the app's calls.
package com.yzxIM.data;

public enum CategoryId {
    NONE, PERSONAL, GROUP, DISCUSSION, BROADCAST
}
