/*
 * Checks the text ResultDispatcher hands its listener for results that failed in different ways.
 * Each case builds a DefaultNetworkResult, dispatches it, and reads back the flag and message the
 * listener last recorded.
 */
package cn.telvobex.feep.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class ResultDispatcherTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh dispatcher
     * and empty fields.
     */
    private final ResultDispatcher dispatcher = new ResultDispatcher();
    private Boolean flag;
    private String message;

    @Before
    public void setUp() {
        // The listener keeps only the last call, so each assertion sees the outcome of the
        // dispatch just before it.
        dispatcher.setListener((ok, msg) -> { flag = ok; message = msg; });
    }

    private void dispatch(DefaultNetworkResult.Builder builder) {
        dispatcher.dispatchResult(builder.build());
    }

    @Test
    public void failureTexts() {
        // Offline wins over the exception text.
        dispatch(new DefaultNetworkResult.Builder().setOffline(true).setException(new ConnectException()));
        // The offline case reports failure and gives no message at all.
        assertFalse(flag);
        assertNull(message);

        dispatch(new DefaultNetworkResult.Builder().setException(new SocketTimeoutException()));
        assertEquals("连接服务器超时，请稍后重试", message);

        dispatch(new DefaultNetworkResult.Builder().setMessage("bad answer"));
        assertEquals("bad answer", message);

        // A result with nothing set falls through to the generic network-error text.
        dispatch(new DefaultNetworkResult.Builder());
        assertEquals("网络异常", message);
    }
}
