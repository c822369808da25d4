// Stand-in replacement for the afinal library (not served by any registry): only the members this app calls.
package net.tsz.afinal;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Base activity that fills @ViewInject fields of the concrete class after every setContentView.
 * A FragmentActivity, because the app uses getSupportFragmentManager on it.
 */
public class FinalActivity extends FragmentActivity {
	private static final String TAG = "FinalActivity";

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		injectViews();
	}

	private void injectViews() {
		for (Field field : getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				if (field.get(this) != null) {
					continue;
				}
				View view = findViewById(inject.id());
				if (view == null) {
					continue;
				}
				if (!field.getType().isInstance(view)) {
					throw new IllegalStateException("@ViewInject " + getClass().getName() + "."
							+ field.getName() + " is " + field.getType().getName()
							+ " but the layout view is " + view.getClass().getName());
				}
				field.set(this, view);
				String click = inject.click();
				if (click.length() > 0) {
					bindClick(view, click);
				}
			} catch (IllegalAccessException e) {
				Log.w(TAG, "cannot inject " + field.getName(), e);
			}
		}
	}

	private void bindClick(View view, String methodName) {
		final Method method;
		try {
			method = getClass().getMethod(methodName, View.class);
		} catch (NoSuchMethodException e) {
			// Some layouts name a click method that has no (View) form; the view keeps no listener.
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					method.invoke(FinalActivity.this, v);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					Throwable cause = e.getCause();
					if (cause instanceof RuntimeException) {
						throw (RuntimeException) cause;
					}
					if (cause instanceof Error) {
						throw (Error) cause;
					}
					throw new RuntimeException(cause);
				}
			}
		});
	}
}
