// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.data;

public enum CategoryId {
    NONE, PERSONAL, GROUP, DISCUSSION, BROADCAST
}
