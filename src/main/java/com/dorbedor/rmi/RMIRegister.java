package com.dorbedor.rmi;

import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.util.HashMap;
import java.util.Map;

/**
 * the class to register and look up remote object
 */
public class RMIRegister implements RmiMessageBundle {

	private static Map<Integer, Registry> map = new HashMap<Integer, Registry>();

	/**
	 * Binds a remote reference to the specified name in this registry by RMI annotation.
	 * @param remote This remote instance and have to be RMI annotated.
	 * @throws RemoteException If the remote object's stub could not be exported or if a remote exception occurred while communication with the registry.
	 */
	public static void bind(Remote remote) throws RemoteException {
		if (!remote.getClass().isAnnotationPresent(RMI.class))
			return;

		Logger logger = LogFactory.getLogger(RMIRegister.class);

		RMI bean = remote.getClass().getAnnotation(RMI.class);
		String host = bean.host();
		int port = bean.port();
		String name = String.format("rmi://%s:%s/%s", host, port, bean.value());

		Registry provider = getRegistry(host, port);
		provider.rebind(name, remote);
		logger.info(messages.getMessage("INFO_RMI_REG", name, remote.getClass()));
	}

	/**
	 * Removes the binding for the specified name in this registry by RMI annotation.
	 * @param clazz This remote class and have to be RMI annotated.
	 * @throws RemoteException If the remote object's stub could not be exported or if a remote exception occurred while communication with the registry.
	 * @throws NotBoundException If <code>name</code> is not currently bound.
	 */
	public static <T extends Remote> void unbind(Class<T> clazz) throws RemoteException, NotBoundException {
		if (!clazz.isAnnotationPresent(RMI.class))
			return;

		RMI bean = clazz.getAnnotation(RMI.class);
		String host = bean.host();
		int port = bean.port();
		String name = String.format("rmi://%s:%s/%s", host, port, bean.value());

		Registry provider = getRegistry(host, port);
		provider.unbind(name);
	}

	/*
	 * get an interface containing a local reference of a remote interface
	 */
	private static Registry getRegistry(String host, int port) throws RemoteException {
		if (map.containsKey(port)) {
			return LocateRegistry.getRegistry(host, port);
		}

		Registry registry;
		try {
			LocateRegistry.createRegistry(port);
			registry = LocateRegistry.getRegistry(host, port);
		} catch (ExportException e) {
			registry = LocateRegistry.getRegistry(host, port);
		}

		map.put(port, registry);
		return registry;
	}

	/**
	 * Returns the remote reference bound to the specified name in this registry by RMI annotation.
	 * @param clazz This remote class and have to be RMI annotated.
	 * @return A reference for the remote object associated with the name.
	 * @throws RemoteException If the remote object's stub could not be exported or if a remote exception occurred while communication with the registry.
	 * @throws NotBoundException If <code>name</code> is not currently bound.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Remote> T get(Class<T> clazz) throws RemoteException, NotBoundException {
		if (!clazz.isAnnotationPresent(RMI.class))
			return null;

		RMI bean = clazz.getAnnotation(RMI.class);
		String host = bean.host();
		int port = bean.port();
		String name = String.format("rmi://%s:%s/%s", host, port, bean.value());

		Registry provider = LocateRegistry.getRegistry(host, port);
		return (T) provider.lookup(name);
	}

}
