/*
 * Keeps models per owner object, so a recreated activity gets new ones, unlike androidx, which
 * keeps them across configuration changes.
 */
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for androidx's ViewModelProvider (served only as an AAR): one instance of each ViewModel
 * class per owner, made with its no-argument constructor.
 */
public class ViewModelProvider {
    private static final Map<ViewModelStoreOwner, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();

    private final ViewModelStoreOwner owner;

    public ViewModelProvider(ViewModelStoreOwner owner) {
        this.owner = owner;
    }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        synchronized (STORES) {
            Map<Class<?>, ViewModel> store = STORES.computeIfAbsent(owner, key -> new HashMap<>());
            ViewModel model = store.get(modelClass);
            if (model == null) {
                try {
                    model = modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
                }
                store.put(modelClass, model);
            }
            return modelClass.cast(model);
        }
    }
}
