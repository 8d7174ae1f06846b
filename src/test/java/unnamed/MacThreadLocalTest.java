/*
 * Checks that MacThreadLocal gives each thread its own Mac, already keyed from the MacParams, and
 * that an algorithm the provider lacks fails when get is called rather than at construction.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class MacThreadLocalTest {

    private static MacThreadLocal macs(String algorithm) {
        // Both tests use a key spec naming HmacSHA256, so only the algorithm string differs
        // between them.
        return new MacThreadLocal(new MacParams(algorithm, new SecretKeySpec("Jefe".getBytes(), "HmacSHA256")));
    }

    @Test
    public void eachThreadGetsItsOwnKeyedMac() throws Exception {
        MacThreadLocal macs = macs("HmacSHA256");
        Mac[] other = new Mac[1];
        // The one-slot array carries the other thread's Mac out of the lambda, and join makes that
        // write visible before it is read.
        Thread thread = new Thread(() -> other[0] = (Mac) macs.get());
        thread.start();
        thread.join();
        assertNotSame(macs.get(), other[0]);
        // RFC 4231 test case 2.
        byte[] tag = other[0].doFinal("what do ya want for nothing?".getBytes());
        assertEquals(new BigInteger("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843", 16),
                new BigInteger(1, tag));
    }

    @Test
    public void unknownAlgorithmFailsOnGet() {
        MacThreadLocal macs = macs("HmacNone");
        assertTrue(assertThrows(IllegalStateException.class, macs::get).getCause() instanceof GeneralSecurityException);
    }
}
