/*
 * Extends the Robolectric runner with one more bytecode interceptor and keeps Robolectric's own
 * interceptors ahead of it in the list.
 */
package cn.com.fh21.doctor.push;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

/**
 * Robolectric, with simulated time for Thread.sleep as it has for SystemClock: in the classes Robolectric
 * instruments (the tests name cn.com.fh21.doctor.mqtt with @Config(instrumentedPackages)), a Thread.sleep returns
 * at once, as if the time had passed. MQTTService waits 30 s before it connects; under this runner it connects
 * straight away.
 */
public class PushTestRunner extends RobolectricTestRunner {

	public PushTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Collection<Interceptor> findInterceptors() {
		// Copies the runner's list so the interceptor can be appended without changing the list
		// super returned.
		List<Interceptor> interceptors = new ArrayList<Interceptor>(super.findInterceptors());
		interceptors.add(new SleepInterceptor());
		return interceptors;
	}

	/** Thread.sleep returns at once. Robolectric makes it again inside the sandbox, by its public constructor. */
	public static class SleepInterceptor extends Interceptor {

		public SleepInterceptor() {
			// The call is named by class and method name only, with no parameter types.
			super(new MethodRef(Thread.class, "sleep"));
		}

		@Override
		public Function<Object, Object> handle(MethodSignature signature) {
			// Used when an intercepted call is dispatched through a function. It ignores the
			// class, the receiver and the arguments and returns null, which a void sleep discards.
			return (theClass, value, params) -> null;
		}

		@Override
		public MethodHandle getMethodHandle(String methodName, MethodType type) {
			// The method-handle path: MethodHandles.empty makes a handle of the same type that
			// ignores its arguments and returns the default value, nothing for void.
			return MethodHandles.empty(type);
		}
	}
}
