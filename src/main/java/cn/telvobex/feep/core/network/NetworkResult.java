/*
 * Read-only view of a finished request: outcome, code, message and exception.
 */
package cn.telvobex.feep.core.network;

public interface NetworkResult {

    boolean isSuccess();

    int getCode();

    String getMessage();

    Exception getException();
}
