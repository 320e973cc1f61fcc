/*
 * Servlet filter that maps request paths to controller methods. init reads the factory and package
 * init parameters, builds the ApplicationFactory and fills the shared mappingInfo map from classes
 * found in the listed packages. doFilter first looks up the request path as a URL mapping, then
 * asks the factory for a controller name. On a match it stores the mapping as a request attribute
 * and calls service, and serviceProcess reads that attribute back to pick the event and forward to
 * the controller. Requests that match neither pass down the chain.
 */
package com.dorbedor.sox;

import com.dorbedor.jsp.ServiceBase;
import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;
import com.dorbedor.sox.annotations.Controller;
import com.dorbedor.sox.annotations.RequestURLMapping;
import com.dorbedor.util.ObjectUtil;
import com.dorbedor.util.ReflectUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Controller Invocation Filter Class<br>
 * ### Set up this class on the class loaded when server is running(on boot) ###
 *
 * @see ApplicationManager
 * @see ControllerHandler
 */
public class ApplicationFilter extends ServiceBase implements ApplicationInfo, MessageBundleHolder, Filter {

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		Logger logger = LogFactory.getLogger(ApplicationFilter.class);

		// controller package loading
		String packages = filterConfig.getInitParameter("package");
		String factoryName = filterConfig.getInitParameter("factory");
		// Without a factory class name, init returns at once, before any package is scanned, so no
		// mappings are loaded.
		if (ObjectUtil.empty(factoryName)) {
			logger.debug(messageBundle.getMessage("DEBUG_NOT_FILTER_CONFIG_CONTROLLER_APPLICATION_FACTORY"));
			return;
		}

		// controller application factory generation
		try {
			Class<? extends ApplicationFactory> factoryClass = Class.forName(factoryName).asSubclass(ApplicationFactory.class);
			factoryInfo.factory = factoryClass.newInstance();
			logger.info(messageBundle.getMessage("INFO_APPLICATION_FACTORY", factoryClass));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return;
		}

		// controller classes loading
		if (!ObjectUtil.empty(packages)) try {
			// Package names are split on commas exactly as written. One try wraps the whole scan,
			// so an exception ends it for all remaining packages, while mappings already added
			// stay.
			String[] array = packages.split(",");

			// each package loop
			for (String packageName : array) {
				logger.info(messageBundle.getMessage("INFO_APPLICATION_PACKAGE", packageName));

				Class<?>[] classes = ReflectUtil.getClasses(packageName);
				if (classes == null) continue;

				// each class loop
				for (Class<?> controllerClass : classes) {
					// skip if doesn't annotated as controller
					if (!controllerClass.isAnnotationPresent(Controller.class))
						continue;
					// skip if doesn't public access modifier
					if ((controllerClass.getModifiers() & Modifier.PUBLIC) == 0)
						continue;

					Controller ctrBean = controllerClass.getAnnotation(Controller.class);
					String controller = ctrBean.value();

					// controller manager loading
					ControllerHandler controllerHandler = new ControllerHandler(controller, controllerClass);
					// Controller names and URLs share one map, and the first entry for a key wins;
					// a later duplicate is only logged. The handler built above is still used for
					// this class's URL mappings even when its name entry was skipped.
					if (mappingInfo.containsKey(controller)) {
						logger.info(messageBundle.getMessage("INFO_ALREADY_EXIST_CONTROLLER", controller, controllerClass));
					} else {
						mappingInfo.put(controller, new ApplicationMapping(controllerHandler));
						logger.info(messageBundle.getMessage("INFO_ADD_CONTROLLER", controller, controllerClass));
					}

					// event method loading
					for (Method method : controllerClass.getDeclaredMethods()) {
						// skip if doesn't public access
						if ((method.getModifiers() & Modifier.PUBLIC) == 0)
							continue;

						// skip if doesn't annotated as mapping
						if (!method.isAnnotationPresent(RequestURLMapping.class))
							continue;

						// multiple URL setting
						RequestURLMapping reqMapping = method.getAnnotation(RequestURLMapping.class);
						// Only public methods declared on the class itself are read. Each URL in
						// the annotation becomes its own entry holding the method name, which
						// marks it as a URL mapping rather than a controller entry.
						String[] reqMappings = reqMapping.value();
						for (String url : reqMappings) {

							if (mappingInfo.containsKey(url)) {
								logger.info(messageBundle.getMessage("INFO_ALREADY_EXIST_CONTROLLER", url, method));
							} else {
								mappingInfo.put(url, new ApplicationMapping(controllerHandler, method.getName()));
								logger.info(messageBundle.getMessage("INFO_ADD_CONTROLLER", url, method));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void destroy() {}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;

		// application request adaptation check
		String path = req.getRequestURI().substring(req.getContextPath().length());
		// The path leaves out the context path, e.g. /app/list.do under context /app looks up
		// /list.do. It counts only if the entry found has a method name.
		ApplicationMapping appMapping = mappingInfo.get(path);
		if (appMapping != null && appMapping.methodName != null) {
			req.setAttribute(ReservedKeyword.application_mapping, appMapping);
			service(req, res);
			return;
		}

		// application factory check
		Application application = factoryInfo.factory.getApplication(req);
		String controller = application.getName();
		// The factory's name must hit a controller entry, one without a method name, so a URL key
		// returned as a name does not match here.
		appMapping = mappingInfo.get(controller);
		if (appMapping != null && appMapping.methodName == null) {
			req.setAttribute(ReservedKeyword.application_mapping, appMapping);
			service(req, res);
			return;
		}

		chain.doFilter(request, response);
	}

	@Override
	protected void serviceProcess(HttpServletRequest req, HttpServletResponse res) throws Exception {
		ApplicationMapping applicationMapping = (ApplicationMapping) req.getAttribute(ReservedKeyword.application_mapping);

		ControllerManager ctrlMng = applicationMapping.ctrlMng;
		String event = applicationMapping.methodName;
		// A controller entry has no fixed method, so the event comes from the factory, read again
		// from the same request.
		if (event == null) {
			Application application = factoryInfo.factory.getApplication(req);
			event = application.getEvent();
		}

		ctrlMng.forward(event, req, res);
	}
}
