/*
 * Checks that TeeRenderListener passes one rendered frame with the same arguments to both
 * listeners, the secondary before the primary.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TeeRenderListenerTest {

    @Test
    public void frameReachesBothListenersSecondaryFirst() {
        StringBuilder calls = new StringBuilder();
        RenderedFrame frame = new RenderedFrame();
        new TeeRenderListener((timeUs, nanoTime, f, format) -> calls.append("primary ").append(timeUs + nanoTime).append(f == frame),
                (timeUs, nanoTime, f, format) -> calls.append("secondary ").append(timeUs + nanoTime).append(f == frame))
                .onFrameRendered(5, 7, frame, null);
        // Each listener records 5 + 7 = 12 and true for getting the same frame object.
        assertEquals("secondary 12trueprimary 12true", calls.toString());
    }
}
