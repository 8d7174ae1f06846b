/*
 * Routes Flutter method-channel calls to MainActivity helpers. The kind value fixed at
 * construction picks which group of method names one handler serves: storage and backups, ringtone
 * picking, vibration, notifications and call state, the foreground service, or APK install. Each
 * branch reads its arguments from the MethodCall, calls into the activity and usually answers the
 * Result before returning. The directory and ringtone pickers instead store the Result in a
 * pending field on the activity and launch a picker activity. A non-null pending field makes a
 * second picker call answer null, and a failed launch clears it again.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.DocumentsContract;

import app.andy.imchat_flutter.ForegroundService;
import app.andy.imchat_flutter.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Method channel handler for {@link MainActivity}. The {@code kind} selects the channel:
 * 0 storage, 1 ringtone, 2 vibration, 3 notifications, 4 foreground service, other values APK install.
 */
public final class ChannelCallHandler implements MethodChannel.MethodCallHandler {
    /**
     * Fixed for the handler's lifetime. onMethodCall switches on it, so one instance serves one
     * group of method names, and any value other than 0 to 4 falls into the APK-install group.
     */
    public final int kind;
    /**
     * Activity that does the actual work; the handler also reads and writes its pending-result,
     * pending-call and sound fields directly.
     */
    public final MainActivity activity;

    public ChannelCallHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        // Each case matches call.method only within its own group and then returns; a name not
        // found in the selected group gets notImplemented and is never tried against another
        // group.
        switch (kind) {
            case 0: {
                String method = call.method;
                switch (method) {
                    // The permission request is only started, never awaited: on Android 13 and
                    // later it is made only when not yet granted, and the call answers null
                    // straight away, before the user has decided.
                    case "ensureNearbyPermission":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && activity.checkSelfPermission("android.permission.NEARBY_WIFI_DEVICES") != PackageManager.PERMISSION_GRANTED) {
                            activity.requestPermissions(new String[]{"android.permission.NEARBY_WIFI_DEVICES"}, 4401);
                        }
                        result.success(null);
                        return;
                    // Answers true when startActivity returned and false when it threw, for
                    // instance when no app handles the action; this method never answers with an
                    // error.
                    case "openDownloadsFolder":
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            result.success(Boolean.TRUE);
                        } catch (Exception e) {
                            result.success(Boolean.FALSE);
                        }
                        return;
                    // The optional subdir is normalized before use, and any failure from the
                    // listing comes back as an "io" error carrying the exception message.
                    case "listBackupFiles":
                        try {
                            String subdir = (String) call.argument("subdir");
                            ArrayList files = activity.listBackupFiles(MainActivity.normalizeSubdir(subdir));
                            result.success(files);
                        } catch (Exception e) {
                            result.error("io", e.getMessage(), null);
                        }
                        return;
                    case "readBackupFile": {
                        String name = (String) call.argument("name");
                        // The name is checked before the try block, so a missing name gives an
                        // "args" error while read failures give "io"; callers can tell the two
                        // apart by code.
                        if (name == null) {
                            result.error("args", "missing name", null);
                            return;
                        }
                        try {
                            String subdir = (String) call.argument("subdir");
                            byte[] bytes = activity.readBackupFile(MainActivity.normalizeSubdir(subdir), name);
                            // A null array from readBackupFile is treated as a missing file and
                            // reported as an error, not as empty content.
                            if (bytes == null) {
                                result.error("io", "backup not found", null);
                                return;
                            }
                            result.success(bytes);
                        } catch (Exception e) {
                            result.error("io", e.getMessage(), null);
                        }
                        return;
                    }
                    case "moveDownloadSubdir": {
                        // Both names go through normalizeSubdir first, so the empty and equality
                        // checks below compare normalized forms.
                        String from = MainActivity.normalizeSubdir((String) call.argument("from"));
                        String to = MainActivity.normalizeSubdir((String) call.argument("to"));
                        // With either side empty, or a folder moved onto itself, the call answers
                        // zero moved and zero failed without calling moveDownloadSubdir, giving
                        // the same map shape as a real move.
                        if (from.length() == 0 || to.length() == 0 || from.equals(to)) {
                            Map counts = MapsKt.mapOf(new Pair("moved", 0), new Pair("failed", 0));
                            result.success(counts);
                            return;
                        }
                        try {
                            Map counts = activity.moveDownloadSubdir(from, to);
                            result.success(counts);
                        } catch (Exception e) {
                            result.error("io", e.getMessage(), null);
                        }
                        return;
                    }
                    case "pickDirectory":
                        // Only one directory picker may be pending at a time.
                        if (activity.pendingDirectoryResult != null) {
                            result.success(null);
                            return;
                        }
                        try {
                            // initialSubdir is normalized and used only to build the picker's
                            // starting location.
                            String subdir = MainActivity.normalizeSubdir((String) call.argument("initialSubdir"));
                            // The initial path is built only when the external storage root is
                            // known; otherwise the picker opens with no starting location.
                            File storageRoot = Environment.getExternalStorageDirectory();
                            String rootPath = storageRoot != null ? storageRoot.getAbsolutePath() : null;
                            String initialPath;
                            // For an empty subdir the path stops at the IMChat folder; otherwise
                            // the subdir is appended after a slash.
                            if (rootPath == null) {
                                initialPath = null;
                            } else if (subdir.length() == 0) {
                                initialPath = rootPath.concat("/Download/IMChat");
                            } else {
                                initialPath = rootPath + "/Download/IMChat/" + subdir;
                            }
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                            if (initialPath != null) {
                                File primaryRoot = Environment.getExternalStorageDirectory();
                                String primaryPath;
                                Uri initialUri;
                                // The initial URI is set only when the path lies under the primary
                                // storage root plus a slash. The document id is "primary:"
                                // followed by what StringsKt.removePrefix returns for the path and that prefix.
                                if (primaryRoot != null
                                        && (primaryPath = primaryRoot.getAbsolutePath()) != null
                                        && initialPath.startsWith(primaryPath.concat("/"))) {
                                    // Example: with a storage root of /storage/emulated/0 and
                                    // subdir Photos, initialPath is
                                    // /storage/emulated/0/Download/IMChat/Photos, which starts
                                    // with /storage/emulated/0/, so the prefix is removed to leave
                                    // Download/IMChat/Photos and the document id becomes
                                    // primary:Download/IMChat/Photos.
                                    initialUri = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                                            "primary:".concat(StringsKt.removePrefix(initialPath, primaryPath.concat("/"))));
                                } else {
                                    initialUri = null;
                                }
                                if (initialUri != null) {
                                    intent.putExtra("android.provider.extra.INITIAL_URI", initialUri);
                                }
                            }
                            // The result is stored before the picker launches and is not answered
                            // here, so the call stays open; the check at the top of this case
                            // relies on this field being non-null while a pick is pending.
                            activity.pendingDirectoryResult = result;
                            activity.startActivityForResult(intent, 4402);
                        } catch (Exception e) {
                            // Clearing the field on failure stops a failed launch from making
                            // every later pickDirectory call answer null.
                            activity.pendingDirectoryResult = null;
                            result.error("io", e.getMessage(), null);
                        }
                        return;
                    case "saveToDownloads": {
                        String path = (String) call.argument("path");
                        String name = (String) call.argument("name");
                        // Both path and name are required; the optional subdir is normalized, and
                        // the path returned by saveToDownloads is sent back as the result.
                        if (path != null && name != null) {
                            try {
                                String subdir = (String) call.argument("subdir");
                                String savedPath = activity.saveToDownloads(path, name, MainActivity.normalizeSubdir(subdir));
                                result.success(savedPath);
                            } catch (Exception e) {
                                result.error("io", e.getMessage(), null);
                            }
                            return;
                        }
                        result.error("args", "missing path/name", null);
                        return;
                    }
                    default:
                        break;
                }
                result.notImplemented();
                return;
            }
            case 1: {
                String method = call.method;
                if (method.equals("pickSystemRingtone")) {
                    // Only one ringtone picker may be pending at a time.
                    if (activity.pendingRingtoneResult != null) {
                        // A second request while one pick is pending is answered null at once,
                        // leaving the first request's result in place.
                        result.success(null);
                    } else {
                        try {
                            String slot = (String) call.argument("slot");
                            // The slot is recorded on the activity for this pick, and a missing
                            // slot is stored as "ringtone".
                            activity.ringtoneSlot = slot == null ? "ringtone" : slot;
                            Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                            // Phone ringtones are listed. The default entry is shown and the silent
                            // entry is hidden.
                            intent.putExtra("android.intent.extra.ringtone.TYPE", RingtoneManager.TYPE_RINGTONE);
                            intent.putExtra("android.intent.extra.ringtone.TITLE", "\u6765\u7535\u94c3\u58f0");
                            intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
                            intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", false);
                            // A non-empty existing URI is parsed and passed to the picker; a null
                            // or empty one leaves the extra out.
                            String existingUri = (String) call.argument("existingUri");
                            if (existingUri != null && existingUri.length() > 0) {
                                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", Uri.parse(existingUri));
                            }
                            // Stored and left unanswered while the picker runs; the catch below
                            // clears it so a failed launch does not block later picks.
                            activity.pendingRingtoneResult = result;
                            activity.startActivityForResult(intent, 4403);
                        } catch (Exception e) {
                            activity.pendingRingtoneResult = null;
                            result.error("io", e.getMessage(), null);
                        }
                    }
                } else if (method.equals("recacheSystemRingtone")) {
                    try {
                        String uriString = (String) call.argument("uri");
                        // A null or empty uri skips recacheRingtone and answers null, while slot
                        // and fileName are passed through unchecked and may be null.
                        Uri uri = uriString != null && uriString.length() > 0 ? Uri.parse(uriString) : null;
                        String cachedPath = uri == null
                                ? null
                                : activity.recacheRingtone(uri, (String) call.argument("slot"), (String) call.argument("fileName"));
                        result.success(cachedPath);
                    } catch (Exception e) {
                        // Any failure is reported as a null path rather than an error, the same
                        // value the caller gets for an empty uri.
                        result.success(null);
                    }
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 2: {
                String method = call.method;
                if (method.equals("vibrate")) {
                    try {
                        // Each element of the pattern is cast to Number, so a non-numeric element
                        // throws, is swallowed below, and no vibration happens.
                        Iterable pattern = (List) call.argument("pattern");
                        List durations;
                        if (pattern != null) {
                            // Initial capacity is the list's size when it is a Collection, else
                            // 10.
                            ArrayList converted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pattern, 10));
                            durations = converted;
                            for (Number number : (Iterable<Number>) pattern) {
                                // intValue truncates before widening to Long, so 250.9 becomes
                                // 250.
                                converted.add(Long.valueOf(number.intValue()));
                            }
                        } else {
                            // With no pattern argument a fixed four-step pattern of 400, 300, 400,
                            // 300 is used.
                            durations = CollectionsKt.listOf(new Long[]{400L, 300L, 400L, 300L});
                        }
                        activity.vibrate(durations);
                    } catch (Exception e) {
                        // vibration is best effort
                    }
                    // Answered with null whether or not vibration worked, so the caller cannot
                    // detect a failure.
                    result.success(null);
                } else if (method.equals("cancel")) {
                    try {
                        // A null vibrator skips cancel without an error.
                        Vibrator vibrator = activity.getVibrator();
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                    } catch (Exception e) {
                        // vibration is best effort
                    }
                    result.success(null);
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 3: {
                String method = call.method;
                switch (method) {
                    case "playChime":
                        try {
                            // The Boolean from playChime is passed through, and an exception
                            // becomes false instead of an error.
                            Boolean played = activity.playChime((String) call.argument("path"));
                            result.success(played);
                        } catch (Exception e) {
                            result.success(Boolean.FALSE);
                        }
                        return;
                    case "ensurePermission":
                        try {
                            // On Android 13 and later a missing POST_NOTIFICATIONS permission is
                            // requested; the call answers null without waiting for the user's
                            // choice.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                    && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                                activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 4402);
                            }
                        } catch (Exception e) {
                            // permission request is best effort
                        }
                        result.success(null);
                        return;
                    case "cancelCallNotification":
                        try {
                            // The instanceof test turns a null or unexpected service into null, so
                            // cancel is skipped instead of throwing.
                            Object systemService = activity.getSystemService("notification");
                            NotificationManager manager;
                            if (systemService instanceof NotificationManager) {
                                manager = (NotificationManager) systemService;
                            } else {
                                manager = null;
                            }
                            if (manager != null) {
                                // Only the incoming-call notification is cancelled. Other
                                // notifications from the app stay.
                                manager.cancel(MainActivity.CALL_NOTIFICATION);
                            }
                        } catch (Exception e) {
                            // cancelling is best effort
                        }
                        result.success(null);
                        return;
                    case "syncMessageSound":
                        try {
                            String uriString = (String) call.argument("uri");
                            // Notification channels exist only from Android O; on older versions
                            // nothing happens and messageSoundUri is not stored either.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationManager manager = (NotificationManager) activity.getSystemService("notification");
                                Uri soundUri = activity.resolveSoundUri(uriString);
                                // The raw string, not the resolved Uri, is kept on the activity;
                                // unlike setMessageSound, the existing channel is not deleted
                                // first.
                                activity.messageSoundUri = uriString;
                                activity.syncMessageChannel(manager, soundUri);
                            }
                        } catch (Exception e) {
                            // channel sync is best effort
                        }
                        result.success(null);
                        return;
                    case "getNotificationPeer":
                        try {
                            // A peer held on the activity wins over the launch intent's
                            // imchat_peer extra.
                            String peer = activity.pendingPeer;
                            if (peer == null) {
                                Intent intent = activity.getIntent();
                                peer = intent != null ? intent.getStringExtra("imchat_peer") : null;
                            }
                            // Only pendingPeer is cleared, so a later call falls back to the
                            // intent extra, which stays on the intent and can return the same peer
                            // again.
                            activity.pendingPeer = null;
                            result.success(peer);
                        } catch (Exception e) {
                            result.success(null);
                        }
                        return;
                    case "openNotificationSettings":
                        try {
                            Boolean opened = activity.openNotificationSettings();
                            result.success(opened);
                        } catch (Exception e) {
                            result.success(Boolean.FALSE);
                        }
                        return;
                    case "getCallAction":
                        try {
                            // Each of action, peer and callId prefers the activity's pending field
                            // and falls back to the matching extra on the launch intent.
                            String action = activity.pendingCallAction;
                            if (action == null) {
                                Intent intent = activity.getIntent();
                                action = intent != null ? intent.getStringExtra("imchat_call_action") : null;
                            }
                            String peer = activity.pendingPeer;
                            if (peer == null) {
                                Intent intent = activity.getIntent();
                                peer = intent != null ? intent.getStringExtra("imchat_peer") : null;
                            }
                            String callId = activity.pendingCallId;
                            if (callId == null) {
                                Intent intent = activity.getIntent();
                                callId = intent != null ? intent.getStringExtra("imchat_call_id") : null;
                            }
                            // Action and call id are consumed here, but pendingPeer is left for
                            // getNotificationPeer to read.
                            activity.pendingCallAction = null;
                            activity.pendingCallId = null;
                            // Without an action the answer is null, even if a peer or call id was
                            // found.
                            if (action == null) {
                                result.success(null);
                                return;
                            }
                            Pair[] entries = new Pair[3];
                            entries[0] = new Pair("action", action);
                            // A missing peer or callId is sent as an empty string, so this map has
                            // all three keys with string values.
                            entries[1] = new Pair("peer", peer == null ? "" : peer);
                            entries[2] = new Pair("callId", callId == null ? "" : callId);
                            Map callInfo = MapsKt.mapOf(entries);
                            result.success(callInfo);
                        } catch (Exception e) {
                            result.success(null);
                        }
                        return;
                    case "showIncomingCall":
                        try {
                            String title = (String) call.argument("title");
                            String text = (String) call.argument("text");
                            String peer = (String) call.argument("peer");
                            String callId = (String) call.argument("callId");
                            // Null arguments become empty strings before the call, and the
                            // activity's status map is returned as it is.
                            Map status = activity.showIncomingCall(
                                    title == null ? "" : title,
                                    text == null ? "" : text,
                                    peer == null ? "" : peer,
                                    callId == null ? "" : callId);
                            result.success(status);
                        } catch (Exception e) {
                            // On failure a map with the same three keys, each false, is returned,
                            // so the caller can read the flags without handling null or an error.
                            Pair[] entries = new Pair[3];
                            entries[0] = new Pair("posted", Boolean.FALSE);
                            entries[1] = new Pair("fullScreenGranted", Boolean.FALSE);
                            entries[2] = new Pair("fellBack", Boolean.FALSE);
                            Map status = MapsKt.mapOf(entries);
                            result.success(status);
                        }
                        return;
                    case "setMessageSound":
                        try {
                            String uriString = (String) call.argument("uri");
                            // Unlike syncMessageSound, the new URI is stored and
                            // createMessageChannel runs on every Android version; only the delete
                            // step is limited to Android O and later.
                            NotificationManager manager = (NotificationManager) activity.getSystemService("notification");
                            Uri soundUri = activity.resolveSoundUri(uriString);
                            activity.messageSoundUri = uriString;
                            // A channel's sound cannot be changed, so the existing channel is dropped first.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    // The channel is deleted only if it exists, and the inner try
                                    // lets createMessageChannel still run when deletion throws.
                                    if (AndroidServiceUtils.getMessageChannel(manager) != null) {
                                        AndroidServiceUtils.deleteMessageChannel(manager);
                                    }
                                } catch (Exception e) {
                                    // deleting the old channel is best effort
                                }
                            }
                            activity.createMessageChannel(manager, soundUri);
                        } catch (Exception e) {
                            // sound update is best effort
                        }
                        result.success(null);
                        return;
                    case "showMessage":
                        try {
                            String title = (String) call.argument("title");
                            String text = (String) call.argument("text");
                            String peer = (String) call.argument("peer");
                            // Null title, text and peer become empty strings, and a failure
                            // answers null rather than a status map.
                            Map status = activity.showMessage(
                                    title == null ? "" : title,
                                    text == null ? "" : text,
                                    peer == null ? "" : peer);
                            result.success(status);
                        } catch (Exception e) {
                            result.success(null);
                        }
                        return;
                    default:
                        break;
                }
                result.notImplemented();
                return;
            }
            case 4: {
                String method = call.method;
                if (method.equals("start")) {
                    try {
                        Intent intent = new Intent(activity, ForegroundService.class);
                        // From Android O the start goes through AndroidServiceUtils; older
                        // versions call startService directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AndroidServiceUtils.startService(activity, intent);
                        } else {
                            activity.startService(intent);
                        }
                        // True means only that the start request raised no exception.
                        result.success(Boolean.TRUE);
                    } catch (Exception e) {
                        result.success(Boolean.FALSE);
                    }
                } else if (method.equals("stop")) {
                    try {
                        // Answered null whether or not a service was running or stopService threw.
                        activity.stopService(new Intent(activity, ForegroundService.class));
                    } catch (Exception e) {
                        // stopping is best effort
                    }
                    result.success(null);
                } else {
                    result.notImplemented();
                }
                return;
            }
            // Each APK method here requires a path and answers "args" when it is missing.
            default: {
                String method = call.method;
                switch (method) {
                    case "installViaIntent": {
                        String path = (String) call.argument("path");
                        if (path == null) {
                            result.error("args", "missing path", null);
                            return;
                        }
                        try {
                            // The status string from the activity is returned, and failures use
                            // the "install" error code instead of "io".
                            String status = activity.installViaIntent(path);
                            result.success(status);
                        } catch (Exception e) {
                            result.error("install", e.getMessage(), null);
                        }
                        return;
                    }
                    case "installApkSession": {
                        String path = (String) call.argument("path");
                        if (path == null) {
                            result.error("args", "missing path", null);
                            return;
                        }
                        try {
                            // Same argument check and error codes as installViaIntent.
                            String status = activity.installApkSession(path);
                            result.success(status);
                        } catch (Exception e) {
                            result.error("install", e.getMessage(), null);
                        }
                        return;
                    }
                    case "getApkVersionCode": {
                        String path = (String) call.argument("path");
                        if (path == null) {
                            result.error("args", "missing path", null);
                            return;
                        }
                        try {
                            // Flags of 0 request only basic package info; a file that cannot be
                            // parsed as a package gives null, which is sent back as a null version
                            // code.
                            PackageInfo packageArchiveInfo = activity.getPackageManager().getPackageArchiveInfo(path, 0);
                            Long versionCode;
                            if (packageArchiveInfo == null) {
                                versionCode = null;
                            } else {
                                int legacyVersionCode = packageArchiveInfo.versionCode;
                                // From Android P the long version code also carries the high 32
                                // bits from versionCodeMajor; earlier versions widen the int
                                // versionCode to Long.
                                versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                                        ? Long.valueOf(packageArchiveInfo.getLongVersionCode())
                                        : Long.valueOf(legacyVersionCode);
                            }
                            result.success(versionCode);
                        } catch (Exception e) {
                            result.error("versionCode", e.getMessage(), null);
                        }
                        return;
                    }
                    default:
                        break;
                }
                result.notImplemented();
                return;
            }
        }
    }
}
