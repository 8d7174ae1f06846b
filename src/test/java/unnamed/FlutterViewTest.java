/*
 * Checks the Flutter view as MainActivity sets it up. The view is important for autofill. Leaving
 * an overlay runs the cleanup on the renderer's surface-destroyed event and then disposes and
 * detaches the overlay, unless the overlay is also the render surface. A change of the system
 * contrast reaches the engine as the high-contrast accessibility flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.andy.imchat_flutter.MainActivity;

/**
 * The Flutter view clean-up and the contrast forwarding, as the app joins them from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterViewTest {
    private MainActivity activity;
    /**
     * The activity's own view; tests attach overlays to it and fire its renderer's surface events
     * by hand.
     */
    private FlutterViewHost view;
    /**
     * Counts cleanup runs, so the tests can show the cleanup runs exactly once.
     */
    private int cleanups;

    @Before
    public void start() {
        this.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        this.view = this.activity.flutterView;
    }

    /**
     * Sets a new overlay as the view's overlay and adds it as a child view, as a shown overlay
     * would be.
     */
    private OverlaySurface showOverlay() {
        OverlaySurface overlay = new OverlaySurface(this.activity);
        this.view.overlay = overlay;
        this.view.addView(overlay);
        return overlay;
    }

    @Test
    public void viewIsImportantForAutofill() {
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, this.view.getImportantForAutofill());
    }

    @Test
    public void leavingOverlayCleansUpOnceSurfaceIsDestroyed() {
        OverlaySurface overlay = showOverlay();
        this.view.leaveOverlay(() -> this.cleanups++);
        // A surface update does not run the cleanup; only a destroyed surface does.
        this.view.renderer.surfaceUpdated();
        assertEquals(0, this.cleanups);
        this.view.renderer.surfaceDestroyed();
        assertEquals(1, this.cleanups);
        assertTrue(overlay.disposed);
        // After disposal, the overlay's surface refuses to hand out further images.
        assertThrows(IllegalStateException.class, overlay.surface::acquireNextImage);
        assertNull(overlay.getParent());
        assertNull(this.view.overlay);
        // The cleanup removed itself from the renderer.
        this.view.renderer.surfaceDestroyed();
        assertEquals(1, this.cleanups);
    }

    @Test
    public void overlayStaysWhenItIsTheRenderSurface() {
        OverlaySurface overlay = showOverlay();
        // Because the overlay is also the render surface, the cleanup still runs but the overlay
        // is kept.
        this.view.renderSurface = overlay;
        this.view.leaveOverlay(() -> this.cleanups++);
        this.view.renderer.surfaceDestroyed();
        assertEquals(1, this.cleanups);
        assertFalse(overlay.disposed);
        assertSame(overlay, this.view.overlay);
    }

    @Test
    public void contrastChangeResendsAccessibilityFlags() {
        assertEquals(0, this.activity.getFlutterEngine().accessibilityFeatures);
        shadowOf(this.activity.getSystemService(UiModeManager.class)).setContrast(1f);
        // Idling the main looper lets the contrast change be handled before the engine's flags are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(io.flutter.view.AccessibilityBridge.HIGH_CONTRAST, this.activity.getFlutterEngine().accessibilityFeatures);
    }
}
