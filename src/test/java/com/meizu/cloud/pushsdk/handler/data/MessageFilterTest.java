/*
 * Checks MessageFilter.matches with a JSON filter string against messages from the helper below: a
 * full match, a wrong task id, text missing from the title, and an entry that has expired.
 */
package com.meizu.cloud.pushsdk.handler.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushsdk.handler.MessageV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message filter. Hidden keys are all "", so one value feeds every field of the filter. */
@RunWith(RobolectricTestRunner.class)
public class MessageFilterTest {

    /**
     * Puts the text into both title and content after a prefix, so the filter has to find the text
     * inside them rather than equal to them.
     */
    private static MessageV3 message(String text, String taskId) {
        MessageV3 message = new MessageV3();
        message.setTitle("title " + text);
        message.setContent("content " + text);
        message.setTaskId(taskId);
        return message;
    }

    @Test
    public void filterMatchesOnTextAndTaskIdUntilItExpires() {
        String live = "{\"\":2000000000}";
        assertTrue(MessageFilter.matches(live, message("2000000000", "2000000000")));
        assertFalse("other task id", MessageFilter.matches(live, message("2000000000", "7")));
        assertFalse("title lacks the text", MessageFilter.matches(live, message("x", "2000000000")));
        // Title, content and task id all carry 5 here, so the expiry alone is what makes this
        // filter fail.
        assertFalse("expired", MessageFilter.matches("{\"\":5}", message("5", "5")));
    }
}
