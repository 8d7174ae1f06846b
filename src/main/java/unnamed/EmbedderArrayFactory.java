package unnamed;

import java.util.function.IntFunction;

import org.apache.tika.embedder.ExternalEmbedder;

public final class EmbedderArrayFactory implements IntFunction {
    public final int variant;

    public EmbedderArrayFactory(int i) {
        this.variant = i;
    }

    @Override
    public final Object apply(int i) {
        // Variant 0 uses c; every other variant uses b.
        switch (this.variant) {
            case 0:
                return ExternalEmbedder.c(i);
            default:
                return ExternalEmbedder.b(i);
        }
    }
}
