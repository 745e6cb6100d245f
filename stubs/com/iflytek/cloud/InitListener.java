// Stands in for the iFlytek speech SDK (not served): it records and recognises nothing.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
