package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's method channel, with its handler and result types: the engine
 * hands each call on a channel to the handler registered for it, which answers through the result.
 */
public final class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
