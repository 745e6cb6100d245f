// Stands in for the iFlytek speech SDK (not served): it records and recognises nothing.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(int errorCode) {
        super("speech error " + errorCode);
    }
}
