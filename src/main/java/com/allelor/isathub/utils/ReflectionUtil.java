package com.allelor.isathub.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Sets fields and calls methods by name, for the profile readers. Failures are logged, not thrown.
 */
public class ReflectionUtil {
	private static final String TAG = ReflectionUtil.class.getName();

	/**
	 * Sets the named field, private ones included. A String value is trimmed and converted when the
	 * field is an int, long or boolean. A null target is ignored.
	 */
	public static void setField(Object target, String field, Object value) {
		if (target == null)
			return;
		try {
			Field objField = target.getClass().getDeclaredField(field);
			objField.setAccessible(true);
			Class<?> type = objField.getType();
			if (value instanceof String) {
				String strValue = ((String) value).trim();
				if (type == int.class) {
					objField.setInt(target, Integer.parseInt(strValue));
				} else if (type == long.class) {
					objField.setLong(target, Long.parseLong(strValue));
				} else if (type == boolean.class) {
					objField.setBoolean(target, Boolean.parseBoolean(strValue));
				} else {
					objField.set(target, strValue);
				}
			} else {
				objField.set(target, value);
			}
		} catch (Exception e) {
			LPLog.e(TAG, "setField " + field + " failed: " + e);
		}
	}

	/**
	 * Calls the public method with that name and number of arguments; arguments may be null.
	 * Returns its result, or null when there is no such method or the call fails.
	 */
	public static Object callMethod(Object target, String method, Object... args) {
		if (target == null)
			return null;
		for (Method objMethod : target.getClass().getMethods()) {
			if (objMethod.getName().equals(method) && objMethod.getParameterTypes().length == args.length) {
				try {
					return objMethod.invoke(target, args);
				} catch (Exception e) {
					LPLog.e(TAG, "callMethod " + method + " failed: " + e);
					return null;
				}
			}
		}
		LPLog.e(TAG, "callMethod: no method " + method + " with " + args.length + " arguments in " + target.getClass().getName());
		return null;
	}
}
