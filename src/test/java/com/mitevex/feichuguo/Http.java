package com.mitevex.feichuguo;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import flyserver.FlyServer;

/** Test helpers: the server replacement, and waiting for the app's HTTP callbacks on the main looper. */
public final class Http {

	private Http() {
	}

	/** Starts the server replacement with its seed data. */
	public static FlyServer server() {
		FlyServer.start();
		FlyServer.reset();
		return FlyServer.start();
	}

	/** Runs the main looper until the condition holds (the requests answer on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("timed out waiting");
	}
}
