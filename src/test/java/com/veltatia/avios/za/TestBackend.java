package com.veltatia.avios.za;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import backend.AviosBackend;

import com.veltatia.avios.za.core.client.HttpDataClient;
import com.veltatia.avios.za.core.parser.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The backend stand-in for tests, on the port the app's current_server names, serving a copy of
 * stubs/backend/data that tests may edit; the configuration loaded from it; and a wait that runs the
 * main looper.
 */
public final class TestBackend {

	private static AviosBackend backend;
	private static File dataDir;

	private TestBackend() {
	}

	/**
	 * Starts the backend unless it runs, and answers its data folder.
	 */
	public static synchronized File start() throws IOException {
		if (dataDir == null) {
			dataDir = Files.createTempDirectory("backend-data").toFile();
			Path source = new File("stubs/backend/data").toPath();
			try (Stream<Path> files = Files.walk(source)) {
				for (Path file : (Iterable<Path>) files::iterator) {
					Files.copy(file, dataDir.toPath().resolve(source.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		if (backend == null) {
			backend = new AviosBackend(AviosBackend.PORT, dataDir);
			backend.start();
		}
		return dataDir;
	}

	/**
	 * Starts the backend and loads its configuration as the splash does, so the URLs are stored.
	 */
	public static void loadConfiguration() throws Exception {
		start();
		Context context = RuntimeEnvironment.getApplication();
		new JsonParser().parseUrls(new HttpDataClient().getData(context.getString(R.string.current_server)
				+ context.getString(R.string.current_urls_path)), null);
	}

	public static synchronized void stop() {
		if (backend != null) {
			backend.stop();
			backend = null;
		}
	}

	/**
	 * Whether the latest dialog is an alert, not a loading dialog (a ProgressDialog is an
	 * AlertDialog too).
	 */
	public static boolean isAlertShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog);
	}

	/**
	 * Runs the main looper, its clock going on with real time, until the condition holds; fails
	 * after ten seconds.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
