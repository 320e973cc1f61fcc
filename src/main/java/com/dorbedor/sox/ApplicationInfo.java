package com.dorbedor.sox;

import java.util.HashMap;
import java.util.Map;

/**
 * Controller information<br>
 * This interface has controller information which applied to ControllerFilter Information
 */
public interface ApplicationInfo {

	/** Controller Mapping information Member variable */
	public final static Map<String, ApplicationMapping> mappingInfo = new HashMap<String, ApplicationMapping>();

	/** ApplicationFactory information Member variable */
	public final static ApplicationFactoryInfo factoryInfo = new ApplicationFactoryInfo();

	/** controller Mapping information value object */
	public static class ApplicationMapping {
		/** ControllerManager instance */
		public ControllerManager ctrlMng;
		/** controller's method name */
		public String methodName;

		ApplicationMapping(ControllerManager ctrlMng) {
			this.ctrlMng = ctrlMng;
		}

		ApplicationMapping(ControllerManager ctrlMng, String methodName) {
			this.ctrlMng = ctrlMng;
			this.methodName = methodName;
		}
	}

	/** ApplicationFactory information value object */
	public static class ApplicationFactoryInfo {
		/** ApplicationFactory instance */
		public ApplicationFactory factory;
	}
}
