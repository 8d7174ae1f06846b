package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CloneableDescriptorTest {

    @Test
    public void cloneIsSeparateBuilderWithSameDescriptorAndContent() {
        pc0 empty = new pc0();
        CloneableDescriptor builder = new CloneableDescriptor(empty);
        builder.e();
        pc0.w((pc0) builder.l, 5);
        SnapshotBuilder clone = (SnapshotBuilder) builder.clone();
        assertSame(empty, clone.descriptor);
        assertEquals(5, ((pc0) clone.l).primaryKeyId);
        clone.e();
        pc0.w((pc0) clone.l, 6);
        builder.e();
        pc0.x((pc0) builder.l, new oc0());
        assertEquals(5, ((pc0) builder.l).primaryKeyId);
        assertEquals(0, ((pc0) clone.l).keyInfo.size());
    }
}
