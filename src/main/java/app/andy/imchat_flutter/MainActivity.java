/*
 * Hosts the Flutter UI and does the platform work behind its method channels: one
 * ChannelCallHandler per name in CHANNELS gets this activity and its index, and calls the public
 * methods here. Files live under Download/IMChat on external storage, in an optional subfolder
 * reduced to plain segments by normalizeSubdir. A directory or ringtone pick parks its Dart result
 * in a pending field that onActivityResult answers and clears. Notification taps return through
 * onNewIntent, which leaves peer, call id and action in fields. APKs install either through an
 * installer activity or a PackageInstaller session whose status broadcast this activity receives.
 */
package app.andy.imchat_flutter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.TextUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AndroidServiceUtils;
import unnamed.ChannelCallHandler;

public class MainActivity extends FlutterActivity {
    /** Channel names, in the order of ChannelCallHandler's kinds 0 to 5. */
    public static final String[] CHANNELS = {"storage", "ringtone", "vibration", "notifications", "foreground_service", "install"};
    /**
     * Relative to the external storage root; subdirOf also matches it after "primary:" in a
     * document tree id, so a change here changes both.
     */
    static final String DOWNLOADS = "Download/IMChat";
    static final String EXTRA_PEER = "imchat_peer";
    static final String EXTRA_CALL_ACTION = "imchat_call_action";
    static final String EXTRA_CALL_ID = "imchat_call_id";
    static final String MESSAGE_CHANNEL = "imchat_msgs_v2";
    static final String CALL_CHANNEL = "imchat_calls";
    /**
     * One fixed id for the call notification, so a new incoming call replaces the current one.
     */
    public static final int CALL_NOTIFICATION = 117265;
    static final String INSTALL_STATUS = "app.andy.imchat_flutter.INSTALL_STATUS";

    /**
     * Each pending result is a Dart call waiting on an activity result; onActivityResult answers
     * it once and sets it back to null.
     */
    public MethodChannel.Result pendingDirectoryResult;
    public MethodChannel.Result pendingRingtoneResult;
    /**
     * File name under getFilesDir() for the cached copy of a picked ringtone; null falls back to
     * "ringtone".
     */
    public String ringtoneSlot;
    /**
     * Read by showMessage through resolveSoundUri; null or empty means the system default
     * notification sound.
     */
    public String messageSoundUri;
    public String pendingPeer;
    public String pendingCallAction;
    public String pendingCallId;
    /**
     * Created and registered on the first installApkSession, then reused for every later session.
     */
    private BroadcastReceiver installStatusReceiver;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // kind is the index into CHANNELS, so reordering CHANNELS changes which kind each channel
        // name is handled as.
        for (int kind = 0; kind < CHANNELS.length; kind++) {
            flutterEngine.setMethodCallHandler(CHANNELS[kind], new ChannelCallHandler(this, kind));
        }
    }

    @Override
    protected void onDestroy() {
        // Null until installApkSession has run once, so only a receiver that was registered gets
        // unregistered.
        if (this.installStatusReceiver != null) {
            unregisterReceiver(this.installStatusReceiver);
        }
        super.onDestroy();
    }

    // Storage

    public static String normalizeSubdir(String subdir) {
        // Example: " ../a\b/./c/ " is trimmed, backslashes become slashes, it splits into .., a,
        // b, ., c, and dropping empty, . and .. segments gives "a/b/c". Null gives "", the
        // downloads root.
        if (subdir == null) {
            return "";
        }
        List<String> segments = new ArrayList<>();
        for (String segment : subdir.trim().replace('\\', '/').split("/")) {
            if (!segment.isEmpty() && !segment.equals(".") && !segment.equals("..")) {
                segments.add(segment);
            }
        }
        return TextUtils.join("/", segments);
    }

    /**
     * subdir must be non-null, normally from normalizeSubdir; empty means Download/IMChat itself.
     */
    static File downloadsDir(String subdir) {
        File root = new File(Environment.getExternalStorageDirectory(), DOWNLOADS);
        return subdir.isEmpty() ? root : new File(root, subdir);
    }

    public ArrayList<String> listBackupFiles(String subdir) {
        ArrayList<String> names = new ArrayList<>();
        // listFiles answers null when the folder is missing or unreadable, which yields an empty
        // list.
        File[] files = downloadsDir(subdir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        names.sort(null);
        return names;
    }

    public byte[] readBackupFile(String subdir, String name) throws IOException {
        File file = new File(downloadsDir(subdir), name);
        // A missing name or a directory answers null rather than throwing; otherwise the whole
        // file is read into memory.
        if (!file.isFile()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            copy(in, bytes);
        }
        return bytes.toByteArray();
    }

    public Map<String, Integer> moveDownloadSubdir(String from, String to) {
        File target = downloadsDir(to);
        target.mkdirs();
        int moved = 0;
        int failed = 0;
        File[] files = downloadsDir(from).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only regular files count: a directory in the source is neither moved nor failed.
                // Example: three files with one failed rename give moved 2, failed 1.
                if (file.isFile() && file.renameTo(new File(target, file.getName()))) {
                    moved++;
                } else if (file.isFile()) {
                    failed++;
                }
            }
        }
        Map<String, Integer> counts = new HashMap<>();
        counts.put("moved", moved);
        counts.put("failed", failed);
        return counts;
    }

    public String saveToDownloads(String path, String name, String subdir) throws IOException {
        File dir = downloadsDir(subdir);
        dir.mkdirs();
        // An existing file with the same name is overwritten; the answer is the copy's absolute
        // path.
        File saved = new File(dir, name);
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(saved)) {
            copy(in, out);
        }
        return saved.getAbsolutePath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks until read returns -1; the callers' try blocks close both
        // streams.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
    }

    // Pickers

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a data intent, counts as nothing picked and answers
        // null.
        boolean picked = data != null && resultCode == RESULT_OK;
        // 4402 serves the directory pick and 4403 the ringtone pick, going by the pending result
        // each answers. Clearing the field before success makes a later result with the same code
        // find null and be ignored.
        if (requestCode == 4402 && this.pendingDirectoryResult != null) {
            MethodChannel.Result result = this.pendingDirectoryResult;
            this.pendingDirectoryResult = null;
            result.success(picked && data.getData() != null ? subdirOf(data.getData()) : null);
        } else if (requestCode == 4403 && this.pendingRingtoneResult != null) {
            MethodChannel.Result result = this.pendingRingtoneResult;
            this.pendingRingtoneResult = null;
            Uri ringtone = picked ? (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) : null;
            if (ringtone == null) {
                result.success(null);
                return;
            }
            // A ringtone pick answers its uri and a cached path; if copying fails the path is null
            // but the uri is still reported.
            Map<String, String> picks = new HashMap<>();
            picks.put("uri", ringtone.toString());
            try {
                picks.put("path", recacheRingtone(ringtone, this.ringtoneSlot, null));
            } catch (IOException e) {
                picks.put("path", null);
            }
            result.success(picks);
        }
    }

    /** The picked tree as a subdir of the downloads folder, or null when it lies outside it. */
    static String subdirOf(Uri tree) {
        // Example: tree id primary:Download/IMChat/photos gives "photos", primary:Download/IMChat
        // gives "", and primary:Download/IMChatX gives null because the match needs the "/" after
        // the base.
        String documentId = DocumentsContract.getTreeDocumentId(tree);
        String base = "primary:" + DOWNLOADS;
        if (documentId.equals(base)) {
            return "";
        }
        return documentId.startsWith(base + "/") ? normalizeSubdir(documentId.substring(base.length())) : null;
    }

    public String recacheRingtone(Uri uri, String slot, String fileName) throws IOException {
        // Name precedence is fileName, then slot, then "ringtone"; an existing cached file with
        // that name is overwritten.
        File cached = new File(getFilesDir(), fileName != null ? fileName : slot != null ? slot : "ringtone");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(cached)) {
            copy(in, out);
        }
        return cached.getAbsolutePath();
    }

    // Vibration

    public Vibrator getVibrator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ((VibratorManager) getSystemService(VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
        }
        return (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    public void vibrate(List<Long> durations) {
        // The platform waveform alternates off and on times, starting with a delay: [0, 200, 100,
        // 200] buzzes 200 ms, pauses 100 ms, buzzes 200 ms. Repeat index -1 plays it once.
        long[] timings = new long[durations.size()];
        for (int i = 0; i < timings.length; i++) {
            timings[i] = durations.get(i);
        }
        Vibrator vibrator = getVibrator();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(timings, -1));
        } else {
            vibrator.vibrate(timings, -1);
        }
    }

    // Notifications

    public Boolean playChime(String path) throws IOException {
        // Answers false without playing when no file is at path; otherwise playback starts
        // asynchronously and the player releases itself on completion.
        if (path == null || !new File(path).isFile()) {
            return Boolean.FALSE;
        }
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(MediaPlayer::release);
        player.setDataSource(path);
        player.prepare();
        player.start();
        return Boolean.TRUE;
    }

    public Uri resolveSoundUri(String sound) {
        if (sound == null || sound.isEmpty()) {
            return Settings.System.DEFAULT_NOTIFICATION_URI;
        }
        return sound.contains("://") ? Uri.parse(sound) : Uri.fromFile(new File(sound));
    }

    /**
     * Does nothing before Android 8. Creating a channel whose id already exists keeps its old
     * sound, which is why syncMessageChannel deletes a channel with a different sound first.
     */
    public void createMessageChannel(NotificationManager manager, Uri soundUri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(MESSAGE_CHANNEL, "消息", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            manager.createNotificationChannel(channel);
        }
    }

    public void syncMessageChannel(NotificationManager manager, Uri soundUri) {
        NotificationChannel channel = AndroidServiceUtils.getMessageChannel(manager);
        // When the channel already plays soundUri nothing changes; otherwise any old channel is
        // deleted and a new one made with soundUri.
        if (channel != null && soundUri.equals(channel.getSound())) {
            return;
        }
        if (channel != null) {
            AndroidServiceUtils.deleteMessageChannel(manager);
        }
        createMessageChannel(manager, soundUri);
    }

    public Map<String, Boolean> showMessage(String title, String text, String peer) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Uri soundUri = resolveSoundUri(this.messageSoundUri);
        createMessageChannel(manager, soundUri);
        // Before Android 8 there is no channel, so the sound goes on the builder instead.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, MESSAGE_CHANNEL)
                : new Notification.Builder(this).setSound(soundUri);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(callIntent(peer, null, null, peer.hashCode()));
        manager.notify(peer.hashCode(), builder.build());
        Map<String, Boolean> status = new HashMap<>();
        // posted reflects whether the app's notifications are enabled, not whether this one was
        // shown.
        status.put("posted", manager.areNotificationsEnabled());
        return status;
    }

    public Map<String, Boolean> showIncomingCall(String title, String text, String peer, String callId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Below Android 14 full-screen intents need no grant; from 14 the user's setting decides.
        boolean fullScreenGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || manager.canUseFullScreenIntent();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CALL_CHANNEL, "来电", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(this, CALL_CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        // Request codes 1, 2 and 3 keep the open, accept and decline intents apart; with one code,
        // FLAG_UPDATE_CURRENT would leave them all with the last action extra.
        PendingIntent open = callIntent(peer, callId, "show", 1);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setCategory(Notification.CATEGORY_CALL)
                .setOngoing(true)
                .setContentIntent(open)
                .addAction(new Notification.Action.Builder(null, "接听", callIntent(peer, callId, "accept", 2)).build())
                .addAction(new Notification.Action.Builder(null, "拒绝", callIntent(peer, callId, "decline", 3)).build());
        // Without the grant the call is still posted as an ordinary notification, and fellBack
        // reports that.
        if (fullScreenGranted) {
            builder.setFullScreenIntent(open, true);
        }
        manager.notify(CALL_NOTIFICATION, builder.build());
        Map<String, Boolean> status = new HashMap<>();
        status.put("posted", manager.areNotificationsEnabled());
        status.put("fullScreenGranted", fullScreenGranted);
        status.put("fellBack", !fullScreenGranted);
        return status;
    }

    /** Brings this activity back with the peer, and the call id and action when given. */
    private PendingIntent callIntent(String peer, String callId, String action, int requestCode) {
        Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_PEER, peer);
        if (action != null) {
            intent.putExtra(EXTRA_CALL_ID, callId).putExtra(EXTRA_CALL_ACTION, action);
        }
        return PendingIntent.getActivity(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying a peer change state; absent call extras read as null, so a message
        // tap clears an earlier call action.
        if (intent.hasExtra(EXTRA_PEER)) {
            this.pendingPeer = intent.getStringExtra(EXTRA_PEER);
            this.pendingCallAction = intent.getStringExtra(EXTRA_CALL_ACTION);
            this.pendingCallId = intent.getStringExtra(EXTRA_CALL_ID);
        }
    }

    public Boolean openNotificationSettings() {
        Intent intent;
        // Opens the app's notification settings from Android 8, otherwise its app details page;
        // true only means the screen was launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        }
        startActivity(intent);
        return Boolean.TRUE;
    }

    // Install

    public String installViaIntent(String path) {
        // Without permission to install unknown apps, it opens that setting for this package and
        // answers needs_permission without installing; the caller has to try again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())));
            return "needs_permission";
        }
        // The installer reads the APK through ApkProvider under a read grant; started only means
        // its screen was launched.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(ApkProvider.uriFor(new File(path)), ApkProvider.APK_TYPE)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        return "started";
    }

    public String installApkSession(String path) throws IOException {
        File apk = new File(path);
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        // The APK goes into a full-install session as base.apk with its exact length, synced
        // before commit.
        int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            try (InputStream in = new FileInputStream(apk);
                 OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                copy(in, out);
                session.fsync(out);
            }
            // One receiver serves all sessions and is registered once per activity.
            if (this.installStatusReceiver == null) {
                this.installStatusReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The system asks the user to confirm through the activity it hands in.
                        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                        // Only a pending-user-action status is handled, by launching the confirm
                        // screen; a missing status reads as 1, which is not that value, and other
                        // statuses are ignored.
                        if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 1) == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
                            startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                };
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    registerReceiver(this.installStatusReceiver, new IntentFilter(INSTALL_STATUS), RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(this.installStatusReceiver, new IntentFilter(INSTALL_STATUS));
                }
            }
            // The status broadcast is addressed to this package; sessionId as request code keeps
            // each session's PendingIntent separate, and FLAG_MUTABLE lets the installer add its
            // status extras.
            Intent status = new Intent(INSTALL_STATUS).setPackage(getPackageName());
            session.commit(PendingIntent.getBroadcast(this, sessionId, status,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
        }
        // committed only means the session was handed over; the outcome arrives through the
        // receiver.
        return "committed";
    }
}
