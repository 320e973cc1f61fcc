package com.dorbedor.util;

/**
 * An object that can tell ObjectUtil.empty whether it holds nothing.
 */
public interface Emptier {
	public boolean empty();
}
