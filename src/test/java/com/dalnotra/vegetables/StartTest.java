/*
 * Finds the activity the package manager reports as the app's launch entry, starts it through the
 * shared setup, and checks that it is MainActivity. It then prints the screen's title and every
 * visible text on it.
 */
package com.dalnotra.vegetables;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotra.vegetables.activity.MainActivity;

import org.junit.Test;

/**
 * The start: the manifest's launcher activity, shown and printed. The README's start command runs this.
 */
public class StartTest extends TestSupport {

	@Test
	public void launcherShowsTheMainScreen() throws Exception {
		Intent launch = MyApplication.context.getPackageManager()
				.getLaunchIntentForPackage(MyApplication.context.getPackageName());
		// The class comes from the launch intent rather than being named, so the check also covers
		// which activity the manifest makes the launcher.
		Class<?> cls = Class.forName(launch.getComponent().getClassName());
		Activity activity = start(cls.asSubclass(Activity.class), launch);
		assertEquals(MainActivity.class, activity.getClass());
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("Started " + cls.getName() + " (" + activity.getTitle() + "): " + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view ends the walk at that point, so text inside a hidden container is skipped;
		// visible text is added in layout order as "[text] ".
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append('[').append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
