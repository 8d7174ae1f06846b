/*
 * Listens for system contrast changes and, ignoring the new contrast value, asks the Flutter
 * accessibility bridge to resend its latest accessibility flags to Flutter.
 */
package unnamed;

import android.app.UiModeManager;

import io.flutter.view.AccessibilityBridge;

public final class ContrastChangeForwarder implements ContrastCallback, UiModeManager.ContrastChangeListener {
    public final AccessibilityBridge accessibilityBridge;

    public ContrastChangeForwarder(AccessibilityBridge accessibilityBridge) {
        this.accessibilityBridge = accessibilityBridge;
    }

    @Override
    public final void onContrastChanged(float contrast) {
        this.accessibilityBridge.sendLatestAccessibilityFlagsToFlutter();
    }
}
