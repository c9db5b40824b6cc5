package com.veltatia.avios.za;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.AviosBackend;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * The backend stand-in for tests, on the port the app's current_server names, serving a copy of
 * stubs/backend/data that tests may edit; and a wait that runs the main looper.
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

	public static synchronized void stop() {
		if (backend != null) {
			backend.stop();
			backend = null;
		}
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
