/*
 * Checks, under Robolectric, that SignerProvider hands out one shared Signer for the same context.
 * With the key store and algorithm names empty, that signer signs nothing, has no public key and
 * verifies nothing. It also checks that creating an AesKeyManager does not throw and that the
 * TagRegistry singleton reports no tags.
 */
package com.vivo.push.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.vivo.push.tags.TagRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keys as MessageSender reaches them: the key store's and algorithms' names are hidden (empty). */
@RunWith(RobolectricTestRunner.class)
public class SignerTest {

    @Test
    public void withHiddenKeyStoreNamesNothingIsSignedOrVerified() {
        Context context = RuntimeEnvironment.getApplication();
        Signer signer = SignerProvider.getInstance(context).getSigner();
        // A second getInstance call with the same context must return the very same Signer object.
        assertSame(signer, SignerProvider.getInstance(context).getSigner());
        assertNull(signer.sign("payload"));
        // An empty payload gets the same null result as a real one.
        assertNull(signer.sign(""));
        assertNull(signer.getPublicKey());
        // verify gets a null second argument and a one-byte array, and the test only needs false
        // back, not an exception.
        assertFalse(signer.verify("payload".getBytes(), null, new byte[1]));
        // Only construction is exercised; the test passes as long as it does not throw.
        new AesKeyManager();

        TagRegistry registry = TagRegistry.getInstance();
        assertFalse(registry.hasTags());
        assertEquals(0, registry.getTags().size());
    }
}
