package unnamed;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads the study library's stored values (the PREF_UZ preferences), and fields and getters of
 * objects the library can only reach by reflection (window manager internals, support action
 * bars).
 */
public final class PreferenceReader {
    private PreferenceReader() {
    }

    /**
     * The long stored under the key, 0 when there is none.
     */
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences("PREF_UZ", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    /**
     * The value of the named field, declared on the object's class or a superclass.
     */
    public static Object getField(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Calls the object's public method of that name taking that many parameters, passing null for
     * each.
     */
    public static Object invoke(Object target, String name, int parameterCount) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == parameterCount) {
                return method.invoke(target, new Object[parameterCount]);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
