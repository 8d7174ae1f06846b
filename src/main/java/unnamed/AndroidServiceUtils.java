/*
 * Static one-line wrappers over platform calls for locale ranges, notification channels, temporary
 * files, processes and file-tree walks. Each method hands its arguments to a single library call
 * and returns that call's result. No state is kept between calls.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorSpace;
import android.view.View;

import app.andy.imchat_flutter.ForegroundService;

import java.io.IOException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;
import java.util.Locale;

public abstract class AndroidServiceUtils {

    /**
     * Throws IllegalArgumentException if the tag is not a well-formed language range;
     * languageRangeFromTag does exactly the same.
     */
    public static Locale.LanguageRange languageRangeOf(String languageTag) {
        return new Locale.LanguageRange(languageTag);
    }

    public static void doNothing() {
    }

    public static Notification.Builder newForegroundBuilder(ForegroundService foregroundService) {
        return new Notification.Builder(foregroundService, "imchat_foreground");
    }

    public static NotificationChannel createForegroundChannel() {
        // The channel id is shared with newForegroundBuilder, and the channel is created at low
        // importance.
        return new NotificationChannel("imchat_foreground", "后台运行", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Uses the message channel id, which differs from the foreground channel id;
     * deleteMessageChannel removes this same channel.
     */
    public static NotificationChannel getMessageChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("imchat_msgs_v2");
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    /**
     * Creates the file in the default temporary directory with the given prefix and a .jar suffix,
     * applying the attributes atomically on creation.
     */
    public static Path createTempJar(FileAttribute[] fileAttributes) throws IOException {
        return Files.createTempFile("apache-tika-fork-", ".jar", fileAttributes);
    }

    public static Locale.LanguageRange languageRangeFromTag(String languageTag) {
        return new Locale.LanguageRange(languageTag);
    }

    public static void noOp() {
    }

    public static void markImportantForAutofill(FlutterViewHost flutterViewHost) {
        flutterViewHost.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("IM Chat 在后台保持消息连接");
    }

    public static void deleteMessageChannel(NotificationManager notificationManager) {
        notificationManager.deleteNotificationChannel("imchat_msgs_v2");
    }

    /**
     * The started service is expected to call startForeground itself soon afterwards, as the
     * platform requires for services started this way.
     */
    public static void startService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    /**
     * The Process returned by destroyForcibly is discarded, and the call does not wait for the
     * process to exit.
     */
    public static void killProcess(Process process) {
        process.destroyForcibly();
    }

    /**
     * The child's error stream then goes to the same destination as this process's own error
     * output.
     */
    public static void redirectErrorToInherit(ProcessBuilder processBuilder) {
        processBuilder.redirectError(ProcessBuilder.Redirect.INHERIT);
    }

    public static void walkDirectory(Path path, FileVisitor fileVisitor) throws IOException {
        Files.walkFileTree(path, fileVisitor);
    }
}
