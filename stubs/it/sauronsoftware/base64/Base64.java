// Stands in for it.sauronsoftware.base64 (not served by any registry): a small replacement written for this project,
// handing on to java.util.Base64.
package it.sauronsoftware.base64;

public final class Base64 {
    private Base64() {
    }

    public static byte[] encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encode(bytes);
    }

    public static byte[] decode(byte[] bytes) {
        return java.util.Base64.getDecoder().decode(bytes);
    }
}
