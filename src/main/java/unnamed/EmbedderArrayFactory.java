/*
 * An IntFunction that turns a requested size into the result of one of two ExternalEmbedder calls
 * chosen by variant: 0 selects c, and every other value selects b.
 */
package unnamed;

import java.util.function.IntFunction;

import org.apache.tika.embedder.ExternalEmbedder;

public final class EmbedderArrayFactory implements IntFunction {
    public final int variant;

    public EmbedderArrayFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object apply(int size) {
        switch (this.variant) {
            case 0:
                return ExternalEmbedder.c(size);
            default:
                return ExternalEmbedder.b(size);
        }
    }
}
