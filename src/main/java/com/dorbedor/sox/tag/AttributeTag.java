package com.dorbedor.sox.tag;

/**
 * Sets a request attribute for the enclosing include tag's event.
 */
public class AttributeTag extends ParamTag {

	@Override
	void put(IncludeTag include, String name, String value) {
		include.setAttribute(name, value);
	}
}
