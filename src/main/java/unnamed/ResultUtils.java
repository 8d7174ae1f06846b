package unnamed;

public abstract class ResultUtils {
    // A successful kotlin Result is carried as its value itself.
    public static Object success(Object value) {
        return value;
    }
}
