// Stand-in for the Sangfor SSL VPN SDK (not served).
package com.sangfor.ssl;

public class SFException extends Exception {
}
