/*
 * Sets the static field named instance of Preferences and URLProvider back to null by reflection,
 * so that the next getInstance call in a test builds a fresh object.
 */
package org.obnenex;

import java.lang.reflect.Field;

import org.obnenex.util.Preferences;
import org.obnenex.util.URLProvider;

/**
 * Clears the app's singletons, which would otherwise outlive one Robolectric test.
 */
public final class Singletons {
	public static void reset() throws ReflectiveOperationException {
		for (Class<?> type : new Class<?>[] { Preferences.class, URLProvider.class }) {
			// Throws NoSuchFieldException if either class has no field of exactly this name.
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
