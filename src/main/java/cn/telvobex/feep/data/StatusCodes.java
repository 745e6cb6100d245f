/*
 * Holds two public string fields preset to "-9" and "0".
 */
package cn.telvobex.feep.data;

public class StatusCodes {
    public String unknownId = "-9";
    public String zeroId = "0";
}
