package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class ag1Test {

    @Test
    public void keysetInfoHoldsPrimaryIdAndEachKeyInOrder() {
        pc0 info = ag1.a(new kc0(7, Arrays.asList(
                new jc0(new KeyData("type/a"), tb0.ENABLED, 7, to0.TINK),
                new jc0(new KeyData("type/b"), tb0.DESTROYED, 9, to0.RAW))));
        assertEquals(7, info.primaryKeyId);
        assertEquals(2, info.keyInfo.size());
        assertEquals("type/a", info.keyInfo.get(0).typeUrl);
        oc0 second = info.keyInfo.get(1);
        assertEquals("type/b", second.typeUrl);
        assertSame(tb0.DESTROYED, second.status);
        assertSame(to0.RAW, second.outputPrefixType);
        assertEquals(9, second.keyId);
    }

    @Test
    public void builtMessageStaysWhenBuilderGoesOn() {
        o30 builder = pc0.z();
        builder.e();
        pc0.w((pc0) builder.l, 1);
        pc0 built = (pc0) builder.b();
        builder.e();
        pc0.w((pc0) builder.l, 2);
        assertEquals(1, built.primaryKeyId);
        assertEquals(2, ((pc0) builder.b()).primaryKeyId);
        assertEquals(0, ((pc0) pc0.z().b()).primaryKeyId);
    }
}
