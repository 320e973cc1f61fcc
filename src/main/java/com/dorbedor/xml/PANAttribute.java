/*
 * JDOM attribute subclass that adds no fields or behaviour of its own.
 */
package com.dorbedor.xml;

public class PANAttribute extends org.jdom.Attribute{
}
