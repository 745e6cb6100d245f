/*
 * Declares an empty class with no fields or methods.
 */
package cn.telvobex.feep.data;

public class Placeholder {
}
