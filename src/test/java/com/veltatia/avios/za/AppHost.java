package com.veltatia.avios.za;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric as the app's host, as Android starts it: the manifest's application, then its
 * launcher activity and each activity started after it, the main looper run until the app is idle,
 * then the screen in front printed (activity, visible texts, dialog). Run it with
 * {@code mvn -q test -Dtest=AppHost}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity front = null;
		long quietSince = 0;
		// Runs until no activity has been started for three seconds.
		while (intent != null || System.currentTimeMillis() - quietSince < 3000) {
			if (intent != null) {
				front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			intent = shadowOf(app).getNextStartedActivity();
			if (intent != null && intent.getComponent() == null) {
				System.out.println("Outside the app: " + intent);
				intent = null;
			}
		}
		System.out.println("Screen: " + front.getClass().getSimpleName() + (front.isFinishing() ? " (finishing)" : ""));
		printTexts(front.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			if (dialog instanceof AlertDialog) {
				System.out.println("  " + shadowOf((AlertDialog) dialog).getTitle());
				System.out.println("  " + shadowOf((AlertDialog) dialog).getMessage());
			}
			printTexts(dialog.getWindow().getDecorView(), "  ");
		}
	}

	private static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
