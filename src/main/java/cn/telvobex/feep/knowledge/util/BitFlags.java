/*
 * Tests single bits of an int flag word with remainder and integer division: flags % 2^(n+1) / 2^n
 * is 1 exactly when bit n is set, e.g. 6 % 4 / 2 = 1, so bit 1 of 6 is set.
 */
package cn.telvobex.feep.knowledge.util;

public class BitFlags {

    public static boolean isBit1Set(int flags) {
        return Math.floor(flags % 4 / 2) == 1;
    }

    public static boolean isBit1SetAlt(int flags) {
        return Math.floor(flags % 4 / 2) == 1;
    }

    public static boolean isBit2Set(int flags) {
        return Math.floor(flags % 8 / 4) == 1;
    }

    public static boolean isBit6Set(int flags) {
        return Math.floor(flags % 128 / 64) == 1;
    }

    public static boolean isBit3Set(int flags) {
        return Math.floor(flags % 16 / 8) == 1;
    }

    public static boolean isBit4Set(int flags) {
        return Math.floor(flags % 32 / 16) == 1;
    }
}
