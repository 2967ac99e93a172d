/*
 * Looks up hidden Activity fields and ActivityThread methods by reflection when the class loads,
 * making each accessible, and keeps a main-thread Handler. Each lookup catches any Throwable and
 * yields null, so callers must check each member before use.
 */
package recreation;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The Activity and ActivityThread members that recreation on API 26 and 27 uses, looked up once;
 * null where absent.
 */
public final class ReflectionHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Declared before the method fields because static fields initialize in order; if it came
     * later, findMethod would see null and each method would be null.
     */
    private static final Class<?> activityThread = findClass("android.app.ActivityThread");
    public static final Field mainThreadField = findField("mMainThread");
    public static final Field tokenField = findField("mToken");
    /**
     * Two signatures of the same method are tried separately; either or both may be null,
     * depending on what the platform declares.
     */
    public static final Method stopMethod = findMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method legacyStopMethod = findMethod("performStopActivity", IBinder.class, boolean.class);
    public static final Method relaunchMethod = findMethod("requestRelaunchActivity", IBinder.class, List.class, List.class,
            int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    private ReflectionHelper() {
    }

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            // getDeclaredField searches Activity itself, not its superclasses.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findMethod(String name, Class<?>... parameterTypes) {
        try {
            // A missing class leaves activityThread null; the resulting NullPointerException is
            // caught and the method is null.
            Method method = activityThread.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
