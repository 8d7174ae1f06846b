package org.apache.tika.embedder;

/**
 * Stand-in for org.apache.tika.embedder.ExternalEmbedder with only the two array makers that
 * EmbedderArrayFactory calls (in Tika, String[]::new handed to List.toArray).
 */
public class ExternalEmbedder {
    public static String[] b(int size) {
        return new String[size];
    }

    public static String[] c(int size) {
        return new String[size];
    }
}
