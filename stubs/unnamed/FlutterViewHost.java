package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Flutter view, the frame that shows what the engine renders.
 */
public class FlutterViewHost extends FrameLayout {

    public FlutterViewHost(Context context) {
        super(context);
    }
}
