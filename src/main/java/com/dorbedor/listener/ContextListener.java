/*
 * When the servlet context starts, this listener logs a startup banner and the current
 * configuration. It then scans each comma-separated package named by the rmi_packagename setting.
 * Each class there that carries the RMI annotation is fetched from ServiceFactory and bound
 * through RMIRegister. Message texts come from the bundle inherited through the Messages
 * interface, and shutdown does nothing.
 */
package com.dorbedor.listener;

import com.dorbedor.conf.Configuration;
import com.dorbedor.factory.ServiceFactory;
import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;
import com.dorbedor.rmi.RMI;
import com.dorbedor.rmi.RMIRegister;
import com.dorbedor.util.ObjectUtil;
import com.dorbedor.util.ReflectUtil;

import java.rmi.Remote;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ContextListener implements Messages, ServletContextListener {
	public ContextListener() {}

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		ServletContext context = sce.getServletContext();
		
		Logger logger = LogFactory.getLogger(ContextListener.class);
		
		// The third argument is the real path of the empty path, the web application's root
		// directory on disk, which the servlet API may report as null when the application is not
		// unpacked.
		logger.info(bundle.getMessage("MSG_PAN_STARTING", "developer@mail.example", "3.5", context.getRealPath("")));
		logger.info(bundle.getMessage("MSG_PAN_CONFIG", 
				Configuration.configure().logger_classname,
				Configuration.configure().cacheable, 
				Configuration.configure().charset_encoding));

		// RMI 서비스 등록 (시작)
		//--------------------------------------------------------------------------
		String rmi_packagename = Configuration.configure().rmi_packagename;
		// When ObjectUtil.empty reports the setting as empty, no package is scanned.
		if (!ObjectUtil.empty(rmi_packagename)) {
			try {
				// Names are used exactly as split, so spaces around commas stay part of the
				// package name.
				for (String packageName : rmi_packagename.split(",")) {
					Class<?> cs[] = ReflectUtil.getClasses(packageName);
					if (cs != null)
						for (Class<?> cls : cs)
							if (cls.isAnnotationPresent(RMI.class)) {
								// asSubclass throws ClassCastException for an annotated class that
								// does not implement Remote, and the catch below handles it.
								Remote obj = 
										ServiceFactory.getService(cls.asSubclass(Remote.class));
								RMIRegister.bind(obj);
							}
				}
			} catch (Exception e) {
				// One catch surrounds the whole loop, so the first failure stops binding for all
				// later classes and packages, while startup itself continues.
				logger.error("RMI Register ERROR", e);
			}
		}
		//--------------------------------------------------------------------------
		// RMI 서비스 등록 (끝)
	}
	
	@Override
	public void contextDestroyed(ServletContextEvent sce) {
	}
}
