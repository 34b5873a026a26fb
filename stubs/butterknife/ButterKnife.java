/*
 * A view that is not found is set to null here, where ButterKnife throws for a required view; bind
 * also returns no Unbinder.
 */
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for ButterKnife's runtime (served only as an AAR): binds by reflection over the real
 * annotations, each @BindView field to its view and each @OnClick method to its views' taps.
 */
public final class ButterKnife {

    public static void bind(Activity target) {
        for (Class<?> type = target.getClass(); type != Activity.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    field.setAccessible(true);
                    try {
                        field.set(target, target.findViewById(bindView.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    target.findViewById(id).setOnClickListener(view -> invoke(method, target, view));
                }
            }
        }
    }

    private static void invoke(Method method, Activity target, View view) {
        try {
            if (method.getParameterCount() == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, view);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
