/*
 * Pins the mapping of failures to AppUtils error codes: HTTP 503 gives 19, other server errors
 * such as 500 give 16, and I/O errors give 15.
 */
package com.ss.android.newmedia;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // no app data needed
public class AppUtilsTest {

    @Test
    public void httpErrorsAreServerErrorsNotNetworkErrors() {
        // The first argument may be null when only the exception decides the code.
        assertEquals(19, AppUtils.getErrorCode(null, new HttpResponseException(503, "unavailable")));
        assertEquals(16, AppUtils.getErrorCode(null, new HttpResponseException(500, "error")));
        assertEquals(15, AppUtils.getErrorCode(null, new IOException("reset")));
    }
}
