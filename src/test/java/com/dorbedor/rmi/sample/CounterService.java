package com.dorbedor.rmi.sample;

import com.dorbedor.rmi.Counter;
import com.dorbedor.rmi.RMI;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/** Bound by ContextListener: its package is com.dorbedor.rmi.package_name in the test pan.properties. */
@RMI(value = "counter", port = 18099)
public class CounterService extends UnicastRemoteObject implements Counter {
	private int count;

	public CounterService() throws RemoteException {
	}

	public synchronized int next() {
		return ++count;
	}
}
