/*
 * Reflects over getDeclaredFields, so only fields declared by the class itself are handled, never
 * inherited ones, and isStored narrows them to non-static, non-final String fields. save picks the
 * preferences file from the object's runtime class, while restore and clearPrefs take the class as
 * an argument, so a restore must pass that same class to read what was saved. All writes use
 * commit and finish before the call returns.
 */
package com.android.library.tools.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.library.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Saves, restores and clears the non-static String fields of an object in the SharedPreferences
 * named after its class; a field's name is its key.
 */
public class PrefReflector {

    private static SharedPreferences prefs(Class clazz) {
        return BaseApplication.getInstance().getSharedPreferences(clazz.getName(), Context.MODE_PRIVATE);
    }

    public static void save(Object object) {
        SharedPreferences.Editor editor = prefs(object.getClass()).edit();
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (isStored(field)) {
                    field.setAccessible(true);
                    // A null field value removes its key, because SharedPreferences treats
                    // putString with null as a removal.
                    editor.putString(field.getName(), (String) field.get(object));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // commit writes synchronously, so the values are stored by the time save returns.
        editor.commit();
    }

    public static void restore(Object object, Class clazz) {
        SharedPreferences prefs = prefs(clazz);
        try {
            for (Field field : clazz.getDeclaredFields()) {
                if (isStored(field)) {
                    field.setAccessible(true);
                    // A key that was never saved, or was removed, sets the field back to null.
                    field.set(object, prefs.getString(field.getName(), null));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void clearPrefs(Class clazz) {
        prefs(clazz).edit().clear().commit();
    }

    private static boolean isStored(Field field) {
        // Static and final Strings are neither saved nor restored.
        return field.getType() == String.class && !Modifier.isStatic(field.getModifiers())
                && !Modifier.isFinal(field.getModifiers());
    }
}
