package androidx.lifecycle;

/**
 * Stand-in for androidx's Observer (served only as an AAR).
 */
public interface Observer<T> {
    void onChanged(T value);
}
