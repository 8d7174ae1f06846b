package io.flutter.view;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;

import io.flutter.embedding.engine.FlutterEngine;
import unnamed.ContrastChangeForwarder;

/**
 * Stand-in for the Flutter accessibility bridge: sends the accessibility flags to the engine, and
 * again whenever the system contrast changes.
 */
public class AccessibilityBridge {
    public static final int HIGH_CONTRAST = 32;
    private final UiModeManager uiModeManager;
    private final FlutterEngine engine;

    public AccessibilityBridge(Context context, FlutterEngine engine) {
        this.uiModeManager = context.getSystemService(UiModeManager.class);
        this.engine = engine;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            this.uiModeManager.addContrastChangeListener(context.getMainExecutor(), new ContrastChangeForwarder(this));
        }
        sendLatestAccessibilityFlagsToFlutter();
    }

    /**
     * Sends the current accessibility flags to the engine.
     */
    public void sendLatestAccessibilityFlagsToFlutter() {
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && this.uiModeManager.getContrast() > 0) {
            flags |= HIGH_CONTRAST;
        }
        this.engine.setAccessibilityFeatures(flags);
    }
}
