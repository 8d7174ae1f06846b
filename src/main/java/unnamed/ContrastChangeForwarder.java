package unnamed;

import android.app.UiModeManager;

public final class ContrastChangeForwarder implements ContrastCallback, UiModeManager.ContrastChangeListener {
    public final io.flutter.view.b flutterView;

    public ContrastChangeForwarder(io.flutter.view.b flutterView) {
        this.flutterView = flutterView;
    }

    @Override
    public final void onContrastChanged(float f) {
        this.flutterView.l();
    }
}
