package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the Flutter engine's result object: carries the one reply of a method call back to
 * the Dart side, which reads it from the fields once replied is set.
 */
public final class MethodCallReply implements MethodChannel.Result {
    public boolean replied;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    @Override
    public void success(Object value) {
        reply();
        this.value = value;
    }

    @Override
    public void error(String code, String message, Object details) {
        reply();
        this.errorCode = code;
        this.errorMessage = message;
    }

    @Override
    public void notImplemented() {
        reply();
        this.notImplemented = true;
    }

    private void reply() {
        // As in the engine, a call is answered once.
        if (this.replied) {
            throw new IllegalStateException("Reply already submitted");
        }
        this.replied = true;
    }
}
