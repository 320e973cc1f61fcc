/*
 * Test controller at /shop with one handler per request-mapping feature: parameter conversion,
 * event aliases, POST-only and custom-URL handlers, per-method interceptors, bean binding,
 * forwards and templated pages. The class-level @Interceptor puts Tracer around its handlers.
 * Through the two aware interfaces the framework hands it call details, which setApplicationInfo
 * and setArgument fold into info in that order for the aware handler to return. With no indexEvent
 * given, index is the default event.
 */
package com.dorbedor.web;

import com.dorbedor.bean.annotations.Bean;
import com.dorbedor.db.Item;
import com.dorbedor.sox.ApplicationFactory;
import com.dorbedor.sox.ControllerManager;
import com.dorbedor.sox.RequestMethodType;
import com.dorbedor.sox.annotations.Controller;
import com.dorbedor.sox.annotations.Default;
import com.dorbedor.sox.annotations.Form;
import com.dorbedor.sox.annotations.Interceptor;
import com.dorbedor.sox.annotations.RequestBeanBinding;
import com.dorbedor.sox.annotations.RequestEventMapping;
import com.dorbedor.sox.annotations.RequestMethod;
import com.dorbedor.sox.annotations.RequestParam;
import com.dorbedor.sox.annotations.RequestURLMapping;
import com.dorbedor.sox.interceptor.ApplicationInfoAware;
import com.dorbedor.sox.interceptor.ServletArgumentAware;
import com.dorbedor.sox.viewer.Forward;
import com.dorbedor.sox.viewer.TEXT;

import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Bean
@Form
@Controller("/shop")
@Default(indexEvent = "index")
@Interceptor(Tracer.class)
public class ShopController implements ApplicationInfoAware, ServletArgumentAware {

	/**
	 * Filled through setName; save echoes whatever it holds, null if never set.
	 */
	private String name;
	/**
	 * Built in two steps by the aware callbacks, then read back by aware.
	 */
	private String info;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	/**
	 * Starts info afresh as manager name, handler name and event, separated by colons.
	 */
	public void setApplicationInfo(ApplicationFactory factory, ControllerManager ctrlMng, String name, String event) {
		info = ctrlMng.getName() + ":" + name + ":" + event;
	}

	/**
	 * Expects setApplicationInfo to have run first; otherwise info is still null and the result
	 * begins with "null".
	 */
	public void setArgument(HttpServletRequest request, HttpServletResponse response, Object arguments) {
		// Appends whether the argument object handed over is this controller itself, e.g.
		// "...:aware:true".
		info += ":" + (arguments == this);
	}

	public TEXT index() {
		return new TEXT().put("index");
	}

	/**
	 * n and ids come from request parameters; n=4 with ids=1&ids=2 yields "n+1=5 ids=[1, 2]".
	 */
	public String add(@RequestParam("n") int n, @RequestParam("ids") int[] ids, HttpServletRequest request,
			HttpServletResponse response) {
		// Echoes the HTTP verb so a test can check which method reached the handler.
		response.setHeader("X-Method", request.getMethod());
		return "n+1=" + (n + 1) + " ids=" + Arrays.toString(ids);
	}

	/**
	 * Mapped under the events alias and other in place of its method name.
	 */
	@RequestEventMapping({"alias", "other"})
	public String aliased() {
		return "aliased";
	}

	/**
	 * Restricted to POST requests.
	 */
	@RequestMethod(RequestMethodType.POST)
	public String save() {
		return "saved " + name;
	}

	/**
	 * Reached at /special rather than by an event name.
	 */
	@RequestURLMapping("/special")
	public String special() {
		return "special";
	}

	public Forward form() {
		return new Forward("/form.jsp");
	}

	public String aware() {
		return info;
	}

	/**
	 * Names MethodTracer for this handler, so its header reads MethodTracer:traced instead of the
	 * class-level Tracer.
	 */
	@Interceptor(MethodTracer.class)
	public String traced() {
		return "traced";
	}

	public String bean(@RequestBeanBinding Item item) {
		return "item " + item.getName() + " " + item.getPrice();
	}

	public String hello(HttpServletRequest request) {
		// Parameter map values are String arrays; only the first "who" value is used.
		String[] who = (String[]) request.getParameterMap().get("who");
		// With no who parameter the reply is "hello null".
		return "hello " + (who == null ? null : who[0]);
	}

	public Page page() {
		Page page = new Page();
		page.setTitle("My title");
		page.setBody("/body.jsp");
		return page;
	}
}
