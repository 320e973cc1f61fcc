/*
 * Splits a request path, taken after the context path, into an application name and an event at
 * its last slash, and builds the reverse path from a name and event. getApplication wraps each
 * request in a new RequestPathApplication whose constructor does the split once; createUrlPath
 * joins a name and event with a slash.
 */
package com.dorbedor.sox.sample;

import com.dorbedor.sox.AbstractApplicationFactory;
import com.dorbedor.sox.Application;

import javax.servlet.http.HttpServletRequest;

public class AnnotationDefaultApplicationFactory extends AbstractApplicationFactory {

	private final class RequestPathApplication implements Application {
		
		private String name;
		/**
		 * Stays null whenever the path has no event segment.
		 */
		private String event;
		
		public RequestPathApplication(HttpServletRequest request) {
			// Strips the context path, e.g. URI /app/shop/list with context path /app gives url
			// /shop/list.
			String url = request.getRequestURI().substring(request.getContextPath().length());
			int first = url.indexOf("/");
			int end = url.lastIndexOf("/");
			// A trailing slash drops just that slash and leaves event null, so /shop/ gives name
			// /shop.
			if(url.endsWith("/")) {
				name = (end == -1 ? url : url.substring(0, end));
			} else {
				// A single slash, as in /shop where first and end are both 0, means there is no
				// event segment, so the whole url becomes the name.
				if(first == end) {
					name = url;
				} else {
					// Otherwise the last slash splits the url: /shop/list gives name /shop and
					// event list.
					name = (end == -1 ? url : url.substring(0, end));
					event = (end == -1 ? null : url.substring(end + 1));
				}
			}
		}
		
		public final String getEvent() {
			return event;
		}

		public final String getName() {
			return name;
		}
		
	}

	public Application getApplication(HttpServletRequest request) {
		return new RequestPathApplication(request);
	}

	public String createUrlPath(String name, String event) {
		// A null event gives the name alone.
		return event == null ? name : String.format("%s/%s", name, event);
	}

}
