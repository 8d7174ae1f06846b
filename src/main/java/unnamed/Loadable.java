package unnamed;

import java.io.IOException;

/** Loading work that runs in load() and can be cancelled from another thread. */
public interface Loadable {
    void cancelLoad();

    void load() throws IOException;
}
