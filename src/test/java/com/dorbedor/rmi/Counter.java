/*
 * Remote counter contract annotated with name counter and port 18099.
 */
package com.dorbedor.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

@RMI(value = "counter", port = 18099)
public interface Counter extends Remote {
	int next() throws RemoteException;
}
