/*
 * Remote greeting contract annotated with name greeter and port 18098.
 */
package com.dorbedor.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

@RMI(value = "greeter", port = 18098)
public interface Greeter extends Remote {
	String greet(String name) throws RemoteException;
}
