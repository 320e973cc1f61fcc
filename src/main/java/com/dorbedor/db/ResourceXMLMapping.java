package com.dorbedor.db;

/**
 * @Title        : ResourceXMLMapping.java
 * @Description  : ResourceXMLMapping
 *
 */
public interface ResourceXMLMapping {
	
	public String getResourceXML();

}
