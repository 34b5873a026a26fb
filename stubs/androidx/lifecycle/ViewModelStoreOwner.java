package androidx.lifecycle;

/**
 * Stand-in for androidx's ViewModelStoreOwner (served only as an AAR): ViewModelProvider keeps one
 * ViewModel of each class per owner.
 */
public interface ViewModelStoreOwner {
}
