package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.view.AccessibilityBridge;
import unnamed.FlutterViewHost;

/**
 * Stand-in for the Flutter embedding's activity: creates the engine, shows its Flutter view with
 * an accessibility bridge, and hands the engine to configureFlutterEngine, where the app registers
 * its channels.
 */
public abstract class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;
    public FlutterViewHost flutterView;
    public AccessibilityBridge accessibilityBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.flutterEngine = new FlutterEngine();
        this.flutterView = new FlutterViewHost(this, this.flutterEngine.renderer);
        setContentView(this.flutterView);
        this.accessibilityBridge = new AccessibilityBridge(this, this.flutterEngine);
        configureFlutterEngine(this.flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return this.flutterEngine;
    }
}
