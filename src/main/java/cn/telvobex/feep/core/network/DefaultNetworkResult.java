/*
 * Immutable result of a network call, assembled through the nested Builder and read through the
 * NetworkResult interface. The builder collects success flag, message, response, exception and
 * code in any order, and build() copies them into final fields once.
 */
package cn.telvobex.feep.core.network;

import okhttp3.Response;

public class DefaultNetworkResult implements NetworkResult {

    private final boolean success;
    private final int code;
    private final String message;
    private final Response response;
    private final Exception exception;

    private DefaultNetworkResult(Builder b) {
        this.message = b.message;
        this.success = b.success;
        this.response = b.response;
        this.exception = b.exception;
        // A nonzero builder code wins; otherwise the HTTP status of the response is used, and -1
        // when there is neither. For example, no setCode with a 404 response gives 404, and
        // nothing set at all gives -1.
        this.code = b.getCode() != 0 ? b.getCode() : (response != null ? response.code() : -1);
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    public static class Builder {

        /**
         * Zero means no code was set, so the constructor falls back to the response.
         */
        private int code;
        private String message;
        private boolean success;
        private Response response;
        private Exception exception;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        /**
         * Offline marks the result with -99, the code ResultDispatcher treats as no network;
         * passing false resets the code to 0, dropping any earlier setCode value.
         */
        public Builder setOffline(boolean offline) {
            this.code = offline ? -99 : 0;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setResponse(Response response) {
            this.response = response;
            return this;
        }

        public Builder setException(Exception exception) {
            this.exception = exception;
            return this;
        }

        public int getCode() {
            return code;
        }

        public DefaultNetworkResult build() {
            return new DefaultNetworkResult(this);
        }
    }

}
