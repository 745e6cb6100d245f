// Stands in for the yzx IM SDK (com.yzxIM): part of a small replacement, written from the app's calls, that talks to the server replacement's IM service (stubs/server).
package com.yzxIM.data;

public enum MSGTYPE {
    MSG_DATA_TEXT, MSG_DATA_IMAGE, MSG_DATA_VOICE, MSG_DATA_SYSTEM, MSG_DATA_LOCALMAP, MSG_DATA_CUSTOMMSG
}
