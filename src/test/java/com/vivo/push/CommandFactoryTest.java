package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vivo.push.message.PassThroughCommand;
import com.vivo.push.model.UnvarnishedMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each command model goes into an Intent's Bundle and comes back through the command factory. */
@RunWith(RobolectricTestRunner.class)
public class CommandFactoryTest {
    private static final int[] TYPES = {0, 3, 4, 5, 6, 7, 8, 9, CommandFactory.TYPE_TAG_LIST,
            CommandFactory.TYPE_TOPIC_LIST, 12, CommandFactory.TYPE_ALIAS, 20, 101, 2001, 2002, 2003, 2004,
            2005, 2006, 2007, 2008, 2011, 2012, 2013, 2016};

    private static Intent write(PushCommand command) {
        command.setPackageName("com.vivo.pushservice");
        Intent intent = new Intent().setPackage("com.pushsdk");
        command.toIntent(intent);
        return intent;
    }

    @Test
    public void everyCommandComesBackAsItsClassTypeAndPackages() {
        for (int type : TYPES) {
            PushCommand command = CommandFactory.create(type);
            if (command instanceof PassThroughCommand) {
                ((PassThroughCommand) command).message = new UnvarnishedMessage("{}");
            }
            Intent intent = write(command);
            if (type == 2012) {
                // ParamsCommand: its id is written after its map under the same hidden (empty) key
                assertThrows(ClassCastException.class, () -> CommandFactory.fromIntent(intent));
                continue;
            }
            PushCommand back = CommandFactory.fromIntent(intent);
            assertEquals(command.getClass(), back.getClass());
            assertEquals(type, back.getCommandType());
            assertEquals("com.vivo.pushservice", back.getPackageName());
            assertEquals("com.pushsdk", back.getTargetPackage());
        }
        assertNull(CommandFactory.create(1));
        assertNull(CommandFactory.fromIntent(new Intent()));
        assertTrue(CommandFactory.create(2011).needsResponse());
    }

    @Test
    public void bothHookPairsWriteIntoTheOneContainer() {
        // PassThroughCommand writes its message with the BundleWrapper hook after its parents' Serializer
        // hook; every key is hidden (empty), so the message is the value that the key ends with
        PassThroughCommand command = new PassThroughCommand();
        command.message = new UnvarnishedMessage("{\"content\":\"hi\"}");
        PassThroughCommand back = (PassThroughCommand) CommandFactory.fromIntent(write(command));
        assertEquals(command.getMessageJson(), back.getMessageJson());
    }
}
