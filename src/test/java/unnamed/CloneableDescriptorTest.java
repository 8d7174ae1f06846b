/*
 * Checks that cloning a CloneableDescriptor gives a separate SnapshotBuilder. The clone shares the
 * same default descriptor and holds a copy of what was built, so writing to the clone leaves both
 * the original and the default unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CloneableDescriptorTest {

    /** A message with one number. */
    private static final class Counter extends Descriptor {
        int value;

        @Override
        public Counter copy() {
            Counter copy = new Counter();
            copy.value = this.value;
            return copy;
        }
    }

    @Test
    public void cloneIsSeparateBuilderWithSameDescriptorAndContent() {
        Counter empty = new Counter();
        CloneableDescriptor builder = new CloneableDescriptor(empty);
        // copyOnWrite replaces the shared default with a copy before the write, which is why empty
        // still holds 0 at the end.
        builder.copyOnWrite();
        ((Counter) builder.instance).value = 5;
        SnapshotBuilder clone = (SnapshotBuilder) builder.clone();
        assertSame(empty, clone.descriptor);
        assertEquals(5, ((Counter) clone.instance).value);
        clone.copyOnWrite();
        ((Counter) clone.instance).value = 6;
        assertEquals(5, ((Counter) builder.instance).value);
        assertEquals(0, empty.value);
    }
}
