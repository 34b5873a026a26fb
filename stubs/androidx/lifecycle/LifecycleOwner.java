package androidx.lifecycle;

/**
 * Stand-in for androidx's LifecycleOwner (served only as an AAR): LiveData stops delivering to an
 * owner once it is destroyed. An Activity implements it as it is.
 */
public interface LifecycleOwner {
    boolean isDestroyed();
}
