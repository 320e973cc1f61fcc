/*
 * Resolves a query id to SQL text read from XML resources: an optional map-id prefix selects a map
 * entry in the transaction's root XML, whose resource file holds query elements by id. The
 * selected element's text is concatenated with the expanded text of any include elements it holds,
 * in document order. The map id "sql" takes the remainder as literal SQL instead. The static
 * lookups are shared with DynamicXmlQuery, and documents are obtained from XMLCacheFactory by
 * resource name.
 */
package com.dorbedor.db;

import com.dorbedor.exception.NotFoundException;
import com.dorbedor.util.StringUtil;
import com.dorbedor.xml.XMLCacheFactory;

import java.io.IOException;
import java.util.List;

import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Text;

class XmlQuery
        extends QueryBase
{
    XmlQuery()
    {
        super();
    }

    public XmlQuery(DatabaseResource transaction,
                    String defaultMapId,
                    String id)
            throws JDOMException,
        IOException 
    {
        int i = StringUtil.word(id,
                                0,
                                ':')
                .indexOf(':');
        defaultMapId = i == -1 ? defaultMapId : id.substring(0,
                                                             i);
        id = i == -1 ? id : id.substring(i + 1);
        // Literal SQL is stored as is, with no placeholder rewriting.
        if ("sql".equalsIgnoreCase(defaultMapId))
            setSql(id);
        else
        {
            String root = transaction.getResourceXML();
            String xml = findMapResource(root,
                                         defaultMapId);
            setSql(expandIncludes(xml,
                                  id));
            transaction.debug(bundle.getMessage("DEBUG_XML_QUERY",
                                                xml,
                                                id));
        }
    }

    private String expandIncludes(String xml,
                                  String id)
            throws JDOMException,
        IOException{
        Element query = findQueryElement(xml,
                                         id);
        if (query == null)
            throw new NotFoundException("Not found XML element(\"" + id + "\") in \"" + xml + "\"");
        StringBuilder result = new StringBuilder();
        // Text is copied verbatim; elements other than include, such as case or loop, are dropped
        // together with their contents.
        for (Content o : (List<Content>) query.getContent())
            if (o instanceof Text)
                result.append(((Text) o).getText());
            else if (o instanceof Element)
            {
                Element e = (Element) o;
                if (e.getName().equals("include"))
                {
                    String ref = e.getAttributeValue("ref");
                    // Only a direct self-include is rejected; an included id that is missing
                    // raises NotFoundException in the recursive call.
                    if (id.equals(ref))
                        throw new RuntimeException("can't include self(\"" + ref + "\") in " + xml);
                    result.append(expandIncludes(xml,
                                                 ref));
                }
            }
        return result.toString();
    }

    static String findMapResource(String root,
                                  String id)
            throws JDOMException,
        IOException{
        Document document = XMLCacheFactory.getDocumentByResource(root);
        if (document == null)
            throw new NotFoundException("Not found XML(\"" + root + "\")");
        Element elementList = document.getRootElement();
        // The first map whose id matches wins; a missing id raises NotFoundException.
        for (Element map : (List<Element>) elementList.getChildren("map"))
        {
            if (map.getAttributeValue("id").equals(id))
                return map.getAttributeValue("resource");
        }
        throw new NotFoundException("Not found XML element(\"" + id + "\") in \"" + root + "\"");
    }

    static Element findQueryElement(String xml,
                                    String id)
            throws JDOMException,
        IOException{
        Document document = XMLCacheFactory.getDocumentByResource(xml);
        if (document == null)
            throw new NotFoundException("Not found XML(\"" + xml + "\")");
        Element elementList = document.getRootElement();
        // The first matching query wins; null is returned instead of throwing, so each caller
        // chooses its own exception.
        for (Element query : (List<Element>) elementList.getChildren("query"))
            if (query.getAttributeValue("id").equals(id))
                return query;
        return null;
    }
}
