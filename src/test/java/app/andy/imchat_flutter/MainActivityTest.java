package app.andy.imchat_flutter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import unnamed.tl0;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tl0 reply = activity.getFlutterEngine().send("storage", "listBackupFiles", Map.of("subdir", "x"));
        assertEquals("app.andy.imchat_flutter", activity.getPackageName());
        assertEquals(java.util.List.of(), reply.value);
    }
}
