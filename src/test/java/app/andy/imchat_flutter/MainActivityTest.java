/*
 * Drives MainActivity under Robolectric by sending method calls through its engine on the storage,
 * ringtone, vibration, notifications, foreground_service and install channels. Each reply's value,
 * error message or error code is checked, along with what the call left behind in the shadows:
 * started activities, permission requests, files on disk, posted notifications and the vibrator's
 * pattern. Before each test, start() builds a fresh activity. send() turns flat key/value pairs
 * into the argument map, and write() makes the files the calls should find. Calls that wait on
 * another activity return a reply that fills in only once the test delivers that activity's result
 * through the shadow.
 */
package app.andy.imchat_flutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MethodCallReply;

/**
 * Starts MainActivity and sends each channel's calls as the Dart side does.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can hand the running activity new intents, which is how a notification tap or
     * action is delivered below.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Records the activities and permission requests the activity starts, and delivers results
     * back to it through receiveResult.
     */
    private ShadowActivity shadow;
    /**
     * Base folder that storage calls resolve subdir against; the saveToDownloads check compares
     * absolute paths under it.
     */
    private File downloads;

    @Before
    public void start() {
        // setup() moves the activity through create, start and resume, so it is running before any
        // call is sent.
        this.controller = Robolectric.buildActivity(MainActivity.class).setup();
        this.activity = this.controller.get();
        this.shadow = shadowOf(this.activity);
        this.downloads = new File(Environment.getExternalStorageDirectory(), "Download/IMChat");
    }

    /**
     * keysAndValues alternates a String key and its value. An odd count throws at keysAndValues[i
     * + 1], a non-String key throws ClassCastException, and a repeated key keeps its last value.
     * With no pairs the map is empty, which is how tests send calls that lack their arguments.
     */
    private MethodCallReply send(String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return this.activity.getFlutterEngine().send(channel, method, arguments);
    }

    /**
     * Creates missing parent folders first, because Files.write does not. The bytes use the
     * platform default charset, and an existing file is replaced.
     */
    private File write(File file, String content) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    @Test
    public void storageListsReadsMovesAndSavesBackups() throws Exception {
        write(new File(this.downloads, "a/b/z.bak"), "z");
        write(new File(this.downloads, "a/b/y.bak"), "y");
        new File(this.downloads, "a/b/dir").mkdirs();
        // The test expects this untidy subdir, with its leading space, backslash, ./ and ../, to
        // name the same folder as a/b. Only files are listed, so dir is left out, and y.bak comes
        // before z.bak although z.bak was written first.
        assertEquals(Arrays.asList("y.bak", "z.bak"), send("storage", "listBackupFiles", "subdir", " a\\./b/../").value);
        // A folder that does not exist gives an empty list, not an error.
        assertEquals(Arrays.asList(), send("storage", "listBackupFiles", "subdir", "missing").value);
        assertArrayEquals("y".getBytes(), (byte[]) send("storage", "readBackupFile", "subdir", "a/b", "name", "y.bak").value);
        // A missing file comes back as an error reply with a message, not as a null value.
        assertEquals("backup not found", send("storage", "readBackupFile", "subdir", "a/b", "name", "x.bak").errorMessage);
        // Leaving out name gives the error code args.
        assertEquals("args", send("storage", "readBackupFile", "subdir", "a/b").errorCode);

        // The reply maps moved and failed to counts. Both files of a/b move into c, and the dir
        // subfolder is not counted.
        Map<String, Integer> moved = (Map<String, Integer>) send("storage", "moveDownloadSubdir", "from", "a/b", "to", "c").value;
        assertEquals(2, (int) moved.get("moved"));
        assertEquals(0, (int) moved.get("failed"));
        assertTrue(new File(this.downloads, "c/z.bak").isFile());
        // Moving c onto ./c, the same folder, moves nothing and fails nothing.
        assertEquals(Map.of("moved", 0, "failed", 0), send("storage", "moveDownloadSubdir", "from", "c", "to", "./c").value);

        // The source file sits in the cache dir, outside the downloads folder.
        File source = write(new File(this.activity.getCacheDir(), "out.bin"), "data");
        String saved = (String) send("storage", "saveToDownloads", "path", source.getPath(), "name", "kept.bin", "subdir", "c").value;
        // The reply is the absolute path of the saved file: the name given, inside subdir c under
        // the downloads folder.
        assertEquals(new File(this.downloads, "c/kept.bin").getAbsolutePath(), saved);
        assertEquals("data", new String(Files.readAllBytes(new File(saved).toPath())));
        // Without path the call fails with the message shared by a missing path and a missing
        // name.
        assertEquals("missing path/name", send("storage", "saveToDownloads", "name", "n").errorMessage);
    }

    @Test
    public void storagePromptsAndOpensDownloads() {
        // The call replies null at once and asks for the nearby Wi-Fi devices permission.
        assertNull(send("storage", "ensureNearbyPermission").value);
        assertArrayEquals(new String[]{"android.permission.NEARBY_WIFI_DEVICES"}, this.shadow.getLastRequestedPermission().requestedPermissions);
        // Opening the downloads folder replies true and starts a view-downloads activity.
        assertEquals(Boolean.TRUE, send("storage", "openDownloadsFolder").value);
        assertEquals("android.intent.action.VIEW_DOWNLOADS", this.shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void pickDirectoryAnswersSubdirOnce() {
        // The first pick waits: its reply stays unanswered until the picker's result comes back.
        MethodCallReply picking = send("storage", "pickDirectory", "initialSubdir", "a");
        assertFalse(picking.replied);
        // A second pick sent while the first is waiting replies null at once.
        assertNull(send("storage", "pickDirectory").value);
        Intent picker = this.shadow.getNextStartedActivityForResult().intent;
        // The picker opens at initialSubdir inside the downloads folder on primary storage.
        assertEquals("primary:Download/IMChat/a", DocumentsContract.getDocumentId(
                picker.getParcelableExtra("android.provider.extra.INITIAL_URI", Uri.class)));
        // A tree inside the downloads folder answers the waiting pick with its path relative to
        // that folder, here x/y.
        Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Download/IMChat/x/y");
        this.shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals("x/y", picking.value);
        // The pending reply is cleared once answered, and the next pick below starts normally.
        assertNull(this.activity.pendingDirectoryResult);

        MethodCallReply outside = send("storage", "pickDirectory");
        // A tree outside the downloads folder answers the pick, but with null.
        Uri elsewhere = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Music");
        this.shadow.receiveResult(this.shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(elsewhere));
        assertTrue(outside.replied);
        assertNull(outside.value);
    }

    @Test
    public void ringtonePickedAndRecached() throws Exception {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Serves bytes for the tone uri so the activity can copy the picked tone.
        shadowOf(this.activity.getContentResolver()).registerInputStreamSupplier(tone, () -> new ByteArrayInputStream("tone".getBytes()));
        // The pick waits for the system ringtone picker; slot later names the local copy.
        MethodCallReply picking = send("ringtone", "pickSystemRingtone", "slot", "call");
        // A second pick sent while the first is waiting replies null at once.
        assertNull(send("ringtone", "pickSystemRingtone").value);
        Intent picker = this.shadow.getNextStartedActivityForResult().intent;
        this.shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        // The reply maps uri to the picked tone and path to a local copy of its bytes, in a file
        // named after the slot.
        Map<String, String> picked = (Map<String, String>) picking.value;
        assertEquals(tone.toString(), picked.get("uri"));
        assertEquals("tone", new String(Files.readAllBytes(new File(picked.get("path")).toPath())));
        assertEquals("call", new File(picked.get("path")).getName());

        // Recaching copies the tone again, this time under fileName in the files dir, and replies
        // that absolute path.
        String path = (String) send("ringtone", "recacheSystemRingtone", "uri", tone.toString(), "slot", "call", "fileName", "tone.ogg").value;
        assertEquals(new File(this.activity.getFilesDir(), "tone.ogg").getAbsolutePath(), path);
        // An empty uri gives a null reply.
        assertNull(send("ringtone", "recacheSystemRingtone", "uri", "").value);
    }

    @Test
    public void vibratesPatternAndCancels() {
        // Pattern entries become longs with their fractions dropped, so 50.9 becomes 50.
        send("vibration", "vibrate", "pattern", List.of(100, 50.9));
        assertArrayEquals(new long[]{100, 50}, shadowOf(this.activity.getVibrator()).getPattern());
        // With no pattern, the vibrator gets 400, 300, 400, 300.
        send("vibration", "vibrate");
        assertArrayEquals(new long[]{400, 300, 400, 300}, shadowOf(this.activity.getVibrator()).getPattern());
        send("vibration", "cancel");
        assertTrue(shadowOf(this.activity.getVibrator()).isCancelled());
    }

    @Test
    public void messageNotificationSoundAndTap() throws Exception {
        NotificationManager manager = this.activity.getSystemService(NotificationManager.class);
        File chime = write(new File(this.activity.getFilesDir(), "chime.ogg"), "ogg");
        // Registers the chime with the shadow player, with a 100 ms duration and no preparation
        // delay, so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chime.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        // playChime replies true for a playable file and false for a path that does not exist.
        assertEquals(Boolean.TRUE, send("notifications", "playChime", "path", chime.getPath()).value);
        assertEquals(Boolean.FALSE, send("notifications", "playChime", "path", "/absent.ogg").value);
        // ensurePermission asks for the post-notifications permission.
        send("notifications", "ensurePermission");
        assertArrayEquals(new String[]{"android.permission.POST_NOTIFICATIONS"}, this.shadow.getLastRequestedPermission().requestedPermissions);

        // A plain file path given as uri becomes the message channel's sound, as a file uri.
        send("notifications", "syncMessageSound", "uri", chime.getPath());
        assertEquals(Uri.fromFile(chime), manager.getNotificationChannel("imchat_msgs_v2").getSound());
        // An empty uri is stored unchanged as the message sound.
        send("notifications", "setMessageSound", "uri", "");
        assertEquals("", this.activity.messageSoundUri);

        // showMessage replies with a map whose posted flag is true, and the notification appears
        // on the message channel.
        assertEquals(Boolean.TRUE, ((Map<?, ?>) send("notifications", "showMessage", "title", "Ann", "text", "hi", "peer", "ann").value).get("posted"));
        Notification message = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("imchat_msgs_v2", message.getChannelId());
        // Delivering the notification's content intent as a new intent acts as the user tapping
        // the notification.
        this.controller.newIntent(shadowOf(message.contentIntent).getSavedIntent());
        // A message tap carries no call action. Its peer can be read once, and the second read
        // gives null.
        assertNull(send("notifications", "getCallAction").value);
        assertEquals("ann", send("notifications", "getNotificationPeer").value);
        assertNull(send("notifications", "getNotificationPeer").value);

        // The call replies true and opens the app's notification settings screen.
        assertEquals(Boolean.TRUE, send("notifications", "openNotificationSettings").value);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, this.shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void incomingCallNotificationActionsAndCancel() {
        NotificationManager manager = this.activity.getSystemService(NotificationManager.class);
        // The reply reports whether the notification was posted, whether a full-screen intent was
        // granted, and whether the call fell back.
        Map<?, ?> status = (Map<?, ?>) send("notifications", "showIncomingCall", "title", "Bob", "peer", "bob", "callId", "c1").value;
        assertEquals(Boolean.TRUE, status.get("posted"));
        // fellBack is the opposite of fullScreenGranted, whichever of the two the environment
        // grants.
        assertEquals(status.get("fullScreenGranted"), !(Boolean) status.get("fellBack"));
        // The call notification is looked up by the fixed id it is posted under.
        Notification call = shadowOf(manager).getNotification(117265);
        // The notification carries two actions; the first one is accept, as the map below shows.
        assertEquals(2, call.actions.length);
        this.controller.newIntent(shadowOf(call.actions[0].actionIntent).getSavedIntent());
        // Taking the first action leaves an accept action with the peer and callId given to
        // showIncomingCall. It is read once: the next read gives null.
        Map<?, ?> action = (Map<?, ?>) send("notifications", "getCallAction").value;
        assertEquals(Map.of("action", "accept", "peer", "bob", "callId", "c1"), action);
        assertNull(send("notifications", "getCallAction").value);
        // The peer can still be read after the call action has been taken.
        assertEquals("bob", send("notifications", "getNotificationPeer").value);

        // Cancelling removes the notification posted under that id.
        send("notifications", "cancelCallNotification");
        assertNull(shadowOf(manager).getNotification(117265));
    }

    @Test
    public void foregroundServiceStartsWithItsNotificationAndStops() {
        // start replies true and asks the application to start ForegroundService. Robolectric only
        // records that request, so the test builds and starts the service itself from the recorded
        // intent.
        assertEquals(Boolean.TRUE, send("foreground_service", "start").value);
        Intent started = shadowOf(this.activity.getApplication()).getNextStartedService();
        // create() then startCommand with flags 0 and startId 1 runs the service's start, which
        // puts it in the foreground.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The foreground notification sits on its own channel, and that channel has a description.
        assertEquals("imchat_foreground", notification.getChannelId());
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel("imchat_foreground").getDescription());
        // stop asks for the same service class to be stopped.
        send("foreground_service", "stop");
        assertEquals(ForegroundService.class.getName(), shadowOf(this.activity.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void installsThroughIntentAndSession() throws Exception {
        // The APK is read from the build output folder and must exist there; its version code
        // reads as 1.
        File apk = new File("target/app.ap_").getAbsoluteFile();
        assertEquals(1L, send("install", "getApkVersionCode", "path", apk.getPath()).value);
        // Without path, installViaIntent fails with an error message.
        assertEquals("missing path", send("install", "installViaIntent").errorMessage);

        // While the app may not install packages, the call replies needs_permission and opens the
        // unknown-sources settings.
        assertEquals("needs_permission", send("install", "installViaIntent", "path", apk.getPath()).value);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, this.shadow.getNextStartedActivity().getAction());
        shadowOf(this.activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, the installer starts with a content uri that serves exactly
        // the APK's bytes.
        assertEquals("started", send("install", "installViaIntent", "path", apk.getPath()).value);
        Intent installer = this.shadow.getNextStartedActivity();
        assertEquals("content", installer.getData().getScheme());
        try (InputStream served = this.activity.getContentResolver().openInputStream(installer.getData())) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), served.readAllBytes());
        }

        // installApkSession replies committed; the outcome arrives later as a broadcast.
        assertEquals("committed", send("install", "installApkSession", "path", apk.getPath()).value);
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // Sends the status broadcast the installer would send, saying the user must confirm, with
        // the confirm intent attached.
        this.activity.sendBroadcast(new Intent(MainActivity.INSTALL_STATUS).setPackage(this.activity.getPackageName())
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        // Idling the main looper lets the receiver handle the broadcast before the check.
        ShadowLooper.idleMainLooper();
        // On a pending user action, the activity starts the intent that came with the status.
        assertEquals(confirm.getAction(), this.shadow.getNextStartedActivity().getAction());
    }
}
