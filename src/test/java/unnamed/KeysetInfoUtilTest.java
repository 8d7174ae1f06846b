/*
 * Checks that KeysetInfoUtil.getKeysetInfo reduces a keyset to its metadata: the primary key id,
 * and for each key in keyset order, its type URL, status, id and output prefix type.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyStatusType;
import com.google.crypto.tink.proto.Keyset;
import com.google.crypto.tink.proto.KeysetInfo;
import com.google.crypto.tink.proto.OutputPrefixType;

import org.junit.Test;

public class KeysetInfoUtilTest {

    /**
     * Builds a key whose key data holds only a type URL, so the info can be checked without any
     * key material.
     */
    private static Keyset.Key key(String typeUrl, KeyStatusType status, int keyId, OutputPrefixType prefixType) {
        return Keyset.Key.newBuilder().setKeyData(KeyData.newBuilder().setTypeUrl(typeUrl)).setStatus(status)
                .setKeyId(keyId).setOutputPrefixType(prefixType).build();
    }

    @Test
    public void keysetInfoHoldsPrimaryIdAndEachKeyInOrder() {
        // The second key differs from the first in every copied field, so a value read from the
        // wrong key fails an assertion.
        KeysetInfo info = KeysetInfoUtil.getKeysetInfo(Keyset.newBuilder().setPrimaryKeyId(7)
                .addKey(key("type/a", KeyStatusType.ENABLED, 7, OutputPrefixType.TINK))
                .addKey(key("type/b", KeyStatusType.DESTROYED, 9, OutputPrefixType.RAW)).build());
        assertEquals(7, info.getPrimaryKeyId());
        assertEquals(2, info.getKeyInfoCount());
        assertEquals("type/a", info.getKeyInfo(0).getTypeUrl());
        KeysetInfo.KeyInfo second = info.getKeyInfo(1);
        assertEquals("type/b", second.getTypeUrl());
        assertSame(KeyStatusType.DESTROYED, second.getStatus());
        assertSame(OutputPrefixType.RAW, second.getOutputPrefixType());
        assertEquals(9, second.getKeyId());
    }
}
