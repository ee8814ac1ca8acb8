/*
 * Fills view fields by reflection. with(activity) or from(view) fixes both the object whose fields
 * are set and where ids are looked up. injectViews then walks that object's class and its
 * superclasses up to Object, setting each field marked InjectView to the view found under its id.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Sets each @InjectView field of an activity, or of a view, to the view with that id.
 */
public class ActivityHelper {

    /**
     * The object whose fields are set: the activity itself, or the view itself.
     */
    private final Object target;
    private final Activity activity;
    private final View view;

    private ActivityHelper(Object target, Activity activity, View view) {
        this.target = target;
        this.activity = activity;
        this.view = view;
    }

    public static ActivityHelper with(Activity activity) {
        return new ActivityHelper(activity, activity, null);
    }

    public static ActivityHelper from(View view) {
        return new ActivityHelper(view, null, view);
    }

    public void injectViews() {
        // Superclass fields are reached this way, because getDeclaredFields lists only the class's
        // own fields.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null) {
                    continue;
                }
                // A nonzero id wins over value. For example, @InjectView(5) gives 5, and value 5
                // with id 9 gives 9.
                int id = inject.id() != 0 ? inject.id() : inject.value();
                try {
                    field.setAccessible(true);
                    // Lookup goes through the activity when one was given, else through the view.
                    // An id with no matching view sets the field to null.
                    field.set(target, activity != null ? activity.findViewById(id) : view.findViewById(id));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
