/*
 * Remote greeter carrying its interface's RMI annotation; greet returns hello followed by the
 * name.
 */
package com.dorbedor.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

@RMI(value = "greeter", port = 18098)
public class GreeterImpl extends UnicastRemoteObject implements Greeter {
	public GreeterImpl() throws RemoteException {
	}

	public String greet(String name) {
		return "hello " + name;
	}
}
