// Stand-in for the iFlytek auto-update SDK (not served): the result of a check.
package com.iflytek.autoupdate;

public class UpdateInfo {
}
