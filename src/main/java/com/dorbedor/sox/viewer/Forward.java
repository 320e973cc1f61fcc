/*
 * A Viewer whose doDisplay writes nothing to the response and returns the configured path string,
 * which stays null until a path is set.
 */
package com.dorbedor.sox.viewer;

import com.dorbedor.sox.Viewer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Forward implements Viewer {
	private String path;

	public Forward(String path) {
		this.setPath(path);
	}

	public Forward() {
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public final String doDisplay(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		return path;
	}

}
