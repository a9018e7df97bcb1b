/*
 * Base for the Robolectric tests. Before each test a server is started and reset; after it, the
 * main looper is pumped until background work stops. The helpers drive screens as a user would:
 * start with an Intent, click, type, drag, and pick or shoot a photo. They wait on the main looper
 * for replies that come back on other threads. Network loss is simulated by pointing the http
 * proxy port at 1.
 */
package com.dalnotra.vegetables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotra.vegetables.server.Server;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetabless.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh backend stand-in, reached through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

	/**
	 * A fresh server per test; subclasses edit its state to shape what the screens receive.
	 */
	protected Server server;

	@Before
	public void startServer() {
		server = Server.start();
		// Reset so data an earlier test changed does not leak into this one.
		server.reset();
	}

	/**
	 * Lets the requests and pictures still on their way answer inside this test rather than in the next one.
	 */
	@After
	public void settle() throws InterruptedException {
		// Gives up after 5 seconds, so a thread that keeps running cannot hang the suite.
		long end = System.currentTimeMillis() + 5000;
		boolean busy = true;
		while (busy && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			busy = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				String name = thread.getName();
				// A network or image-loader thread counts as busy only while RUNNABLE, so pool
				// threads parked waiting for work do not keep the loop going.
				busy |= (name.startsWith("HttpUtils") || name.startsWith("uil-pool")) && thread.getState() == Thread.State.RUNNABLE;
			}
			// Each round delivers callbacks those threads posted to the main thread; these may
			// start more work, which the next round notices.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts a screen the way the app does, with its Intent, and shows it. */
	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		return controller.setup().get();
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(MyApplication.context, cls));
	}

	/** Runs the main looper until the condition holds (replies arrive from a background thread). */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < end) {
				// The looper is idled before each check so results posted from background threads
				// are applied first; polls every 10 ms for up to 10 seconds.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			// An exception from the condition, such as a missing view, fails the test at once
			// instead of being retried.
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** Waits for a toast and gives its text. */
	protected static String awaitToast() {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any toast satisfies this, so a caller expecting a new one must call
				// ShadowToast.reset() first.
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** Points the app at a closed port, as on a device with no network, until Server.start() points it back. */
	protected static void offline() {
		// The proxy property is JVM-wide, so every request made after this in the process is
		// affected.
		System.setProperty("http.proxyPort", "1");
	}

	/**
	 * Pulls the list down with no network and scrolls it while the refresh is on its way, as a user may; once the
	 * failure is shown the list shows no rows. Then the network is back.
	 */
	protected static void refreshOfflineWhileScrolling(View pullView, AbsListView list) {
		// Cleared first so awaitToast below cannot return a toast left over from earlier in the
		// test.
		ShadowToast.reset();
		offline();
		pull(pullView, false);
		// Scrolls by one list height while the request is still pending, so rows are recycled
		// mid-refresh.
		list.scrollListBy(list.getHeight());
		assertEquals("连接服务器失败", awaitToast());
		waitFor(() -> list.getChildCount() == 0);
		Server.start();
	}

	/** Binds a row to an item with a picture, then reuses the row for one without: the picture is gone. */
	protected static void assertReusedRowShowsNoPicture(AdapterView<?> list, int withPicture, int without, int imageId) {
		// A null convertView makes the adapter inflate and bind a new row for the item with a
		// picture.
		View row = list.getAdapter().getView(withPicture, null, list);
		assertNotNull(((ImageView) row.findViewById(imageId)).getDrawable());
		// The returned view is ignored and the same row is checked, so this relies on the adapter
		// rebinding the row it was given.
		list.getAdapter().getView(without, row, list);
		assertNull(((ImageView) row.findViewById(imageId)).getDrawable());
	}

	protected static void login(String userId) {
		SharedPreferencesUtils.saveString(MyApplication.context, "userId", userId);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Drags a pull-to-refresh view down (up false) or up (up true) past its threshold and lets go. */
	protected static void pull(View view, boolean up) {
		// Pulling down moves y through 300, 450 and 600, a 300-pixel drag; pulling up moves it
		// through 300, 150 and 0. x stays at 100, and the events are 10 ms apart within one
		// gesture.
		float from = 300, to = up ? 0 : 600;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
		// Lifting at the far end releases the pull, which starts the refresh or load-more.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
	}

	/** Picks a picture from the gallery through the screen's photo sheet (its second item, 从相册选取). */
	protected static void pickGalleryPhoto(Activity activity, int buttonId) throws IOException {
		click(activity, buttonId);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_sheet_items)).getChildAt(1).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// A small temporary file is enough for the screen to receive a file Uri.
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] {1, 2, 3});
		}
		// Delivered with RESULT_OK and the file Uri as data, as a gallery pick returns it.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}

	/**
	 * Takes a photo through the screen's photo sheet (its first item, 拍照) while the system recreates the screen,
	 * and gives the screen that gets the camera's result.
	 */
	protected static <T extends Activity> T takePhotoAcrossRecreation(Class<T> cls, Intent intent, int buttonId) throws IOException {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		click(controller.get(), buttonId);
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.widget_sheet_items)).getChildAt(0).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The file is written at the path the screen put in EXTRA_OUTPUT before any result
		// arrives.
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			out.write(new byte[] {1, 2, 3});
		}
		// recreate() replaces the activity instance, so the result reaches a screen without any of
		// the first instance's fields.
		T recreated = controller.recreate().get();
		// The data is null, so the new screen must find the photo from the first instance's
		// request alone.
		shadowOf(recreated).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		return recreated;
	}

	protected static void click(Activity activity, int id) {
		// Throws NullPointerException if the id is not in the activity's current layout.
		View view = activity.findViewById(id);
		view.performClick();
	}
}
