/*
 * Declares no fields, methods or constructors beyond the implicit default one.
 */
package com.dorbedor.xml;

public class XMLParse {
}
