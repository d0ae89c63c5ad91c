package cn.com.fh21.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * A test rule that starts the backend stand-in over its default records with the JVM's proxy pointed at it,
 * and stops it after the test.
 */
public class Backend extends ExternalResource {

	public BackendServer server;

	@Override
	protected void before() throws Throwable {
		server = BackendServer.start().pointJvmAt();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** The stand-in's own answer to host + path, for a test that wraps it. */
	public BackendServer.Api api(String host, String path) {
		Map<String, BackendServer.Api> apis = ReflectionHelpers.getField(server, "apis");
		return apis.get(host + path);
	}

	/** Runs the main looper until the condition holds (replies come back from worker threads), at most 10 s. */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
