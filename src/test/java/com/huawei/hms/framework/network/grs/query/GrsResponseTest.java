/*
 * Checks how GrsResponse classifies an HTTP 503 answer with no headers and an empty body: it
 * counts as service unavailable and not ok, and its state is 2.
 */
package com.huawei.hms.framework.network.grs.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrsResponseTest {
    /**
     * An immutable empty map stands for a response with no headers.
     */
    private static final Map<String, List<String>> NO_HEADERS = Collections.emptyMap();

    @Test
    public void unavailableServerIsNotOk() {
        GrsResponse response = new GrsResponse(503, NO_HEADERS, new byte[0], 1L);
        assertTrue(response.isServiceUnavailable());
        assertFalse(response.isOk());
        assertEquals(2, response.getState());
    }

}
