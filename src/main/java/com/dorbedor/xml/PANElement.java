/*
 * JDOM element built for nodes in the pan namespace. Its name-only getChild and getChildren look
 * in the element's own namespace instead of in no namespace.
 */
package com.dorbedor.xml;

import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

// TODO Namespace 관련 메소드들을 재정의
public class PANElement extends org.jdom.Element{

    public PANElement(final String name, final Namespace namespace) {
        super(name, namespace);
    }

    public PANElement() {
        super();
    }

    public PANElement(final String name, final String prefix, final String uri) {
        super(name, prefix, uri);
    }

    public PANElement(String name, String uri) {
        super(name, uri);
    }

    public PANElement(String name) {
        super(name);
    }

    @Override
    public Element getChild(final String name) {
        // Example: on a pan element, getChild("item") finds a pan:item child but not an
        // unqualified item child; getChildren(name) filters the same way.
        return super.getChild(name,namespace);
    }

    @Override
    public List<?> getChildren(final String name) {
        return super.getChildren(name,namespace);
    }


}
