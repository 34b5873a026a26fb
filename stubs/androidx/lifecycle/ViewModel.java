package androidx.lifecycle;

/**
 * Stand-in for androidx's ViewModel (served only as an AAR). Subclasses need a public no-argument
 * constructor.
 */
public abstract class ViewModel {
}
