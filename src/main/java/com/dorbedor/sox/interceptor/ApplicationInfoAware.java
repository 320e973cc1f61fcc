/*
 * Callback interface through which an implementation is handed the ApplicationFactory, the
 * ControllerManager, and a name and event string.
 */
package com.dorbedor.sox.interceptor;

import com.dorbedor.sox.ApplicationFactory;
import com.dorbedor.sox.ControllerManager;

public interface ApplicationInfoAware {

	public void setApplicationInfo(ApplicationFactory factory, ControllerManager ctrlMng, String name, String event);

}
