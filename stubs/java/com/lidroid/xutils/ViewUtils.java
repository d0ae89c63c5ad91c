/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Injection by reflection: @ContentView sets an activity's layout, @ViewInject fields receive
 * their views and @OnClick methods become click listeners. Fields and methods of the target's
 * class and of its superclasses are handled, up to the first framework (android.*, java.*) class.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	/** Sets the @ContentView layout, if any, then injects views and clicks from the activity. */
	public static void inject(Activity activity) {
		ContentView contentView = findContentView(activity.getClass());
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		injectInto(activity, activity);
	}

	/** Injects views and clicks found under root into target (a fragment, holder...). */
	public static void inject(Object target, View root) {
		injectInto(target, root);
	}

	private static ContentView findContentView(Class<?> type) {
		for (Class<?> c = type; c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			ContentView contentView = c.getAnnotation(ContentView.class);
			if (contentView != null) {
				return contentView;
			}
		}
		return null;
	}

	private static void injectInto(Object target, Object source) {
		// Only @ViewInject fields and @OnClick methods are handled here; xUtils also injects
		// @ResInject and @PreferenceInject fields and binds its other event annotations, such as
		// @OnLongClick.
		for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					injectField(target, field, findView(source, viewInject.value()));
				}
			}
			for (Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick != null) {
					for (int id : onClick.value()) {
						View view = findView(source, id);
						if (view != null) {
							view.setOnClickListener(new MethodClickListener(target, method));
						}
					}
				}
			}
		}
	}

	private static void injectField(Object target, Field field, View view) {
		// A view of the wrong type, or a field that cannot be set, stops injection with an
		// IllegalStateException here; xUtils catches the failure, logs it and goes on with the
		// other fields.
		if (view != null && !field.getType().isInstance(view)) {
			throw new IllegalStateException("@ViewInject " + field.getDeclaringClass().getName() + "."
					+ field.getName() + ": view is a " + view.getClass().getName() + ", field wants "
					+ field.getType().getName());
		}
		try {
			field.setAccessible(true);
			field.set(target, view);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("@ViewInject " + field.getName(), e);
		}
	}

	private static View findView(Object source, int id) {
		if (source instanceof Activity) {
			return ((Activity) source).findViewById(id);
		}
		return ((View) source).findViewById(id);
	}

	private static boolean isFrameworkClass(Class<?> c) {
		String name = c.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
				|| name.startsWith("javax.");
	}

	/** Calls the annotated method with the clicked view. */
	private static class MethodClickListener implements View.OnClickListener {
		private final Object target;
		private final Method method;

		MethodClickListener(Object target, Method method) {
			this.target = target;
			this.method = method;
			method.setAccessible(true);
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(target, v);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("@OnClick " + method.getName(), e);
			}
		}
	}
}
