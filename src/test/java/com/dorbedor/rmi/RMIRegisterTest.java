/*
 * Binds a remote object through its RMI annotation, calls it through the looked-up stub and checks
 * that unbinding removes it. Also checks that starting the web application binds the sample
 * counter.
 */
package com.dorbedor.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorbedor.WebTestSupport;

import java.rmi.NotBoundException;

import org.junit.Test;

public class RMIRegisterTest {

	@Test
	public void bindCallAndUnbind() throws Exception {
		GreeterImpl greeter = new GreeterImpl();
		RMIRegister.bind(greeter);
		assertEquals("hello ann", RMIRegister.get(Greeter.class).greet("ann"));
		// After unbind, get must throw NotBoundException.
		RMIRegister.unbind(Greeter.class);
		try {
			RMIRegister.get(Greeter.class);
			fail();
		} catch (NotBoundException expected) {
		}
	}

	@Test
	public void contextListenerBindsTheConfiguredPackage() throws Exception {
		WebTestSupport.start();
		try {
			Counter counter = RMIRegister.get(Counter.class);
			// A fresh CounterService starts from zero, so the calls return 1 then 2.
			assertEquals(1, counter.next());
			assertEquals(2, counter.next());
		} finally {
			WebTestSupport.stop();
		}
	}
}
