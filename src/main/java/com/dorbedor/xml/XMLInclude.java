/*
 * Expands XInclude directives in a JDOM document by text substitution rather than by merging
 * trees. resolveElement copies the tree from the root. It replaces each xi:include element with a
 * unique placeholder text node and records that placeholder, with the raw contents of the
 * referenced file, in a map shared by the whole recursion. resolve then writes the copy out in the
 * source document's encoding, pastes each file's text over its placeholder and parses the combined
 * string again with the pan element factory. Included text is not scanned for further xi:include
 * elements, and the input document is left unchanged.
 */
package com.dorbedor.xml;

import com.dorbedor.conf.Configuration;
import com.dorbedor.util.FileIM;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Content;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * XInclude처리를 지원한다.
 */
public class XMLInclude {

    public static final Namespace XINCLUDE_NAMESPACE = Namespace.getNamespace("xi", "http://www.w3.org/2001/XInclude");

    /**
     * Shared by every resolve call to parse the merged text; it uses the same factory as
     * XMLCacheFactory, so pan elements come back as PANElement.
     */
    private static SAXBuilder builder = null;

    static {
        builder = new SAXBuilder();
        builder.setFactory(new XMLCacheFactory.PANJDOMFactory());
    }

    /**
     * include지시문을 expand시킨다.
     * @param document
     * @return
     * @throws Exception
     */
    public static Document resolve(final Document document) throws Exception{

        // 인코딩을 가져온다.
        String encoding = null;
        // Any failure to read the encoding from the base URI, including a missing base URI, falls
        // through to the configured charset.
        try{
            encoding = XMLUtil.getEncoding(document.getBaseURI());
        }catch(Exception e){
        }

        if(encoding==null){
            encoding = Configuration.configure().charset_encoding;
        }

        // resolved include elements..
        Map<String, String> include_elements = new HashMap<String,String>();

        // The map starts empty for each call, so placeholder numbers start at 0 for every
        // document.
        Element newRootElement = resolveElement(document.getRootElement(),include_elements);
        Document included_document = new Document(newRootElement);
        Document result = null;

        ByteArrayOutputStream byte_out = null;
        ByteArrayInputStream byte_in = null;

        try{

            byte_out = new ByteArrayOutputStream();

            XMLOutputter outputter = new XMLOutputter();
            Format f = outputter.getFormat();
            // The XML declaration written by the outputter names this encoding, and the later
            // decode and re-encode use the same one, so the bytes and the declaration agree.
            f.setEncoding(encoding);
            outputter.setFormat(f);
            outputter.output(included_document,byte_out);

            StringBuilder xml = new StringBuilder(new String(byte_out.toByteArray(), encoding));

            // Each placeholder is added once and its characters need no escaping, so it appears
            // verbatim once; replacing that occurrence pastes the file contents in as markup.
            // Example: the INCLUDE_0 placeholder mapped to "<a/>" becomes an a element in the
            // text.
            for(String old_xml : include_elements.keySet()){
                String new_xml = include_elements.get(old_xml);
                int idx_start = xml.indexOf(old_xml);
                int idx_end = idx_start + old_xml.length();
                xml.replace(idx_start,idx_end,new_xml);
            }

            byte_in = new ByteArrayInputStream(new String(xml).getBytes(encoding));

            // The pasted text must leave the whole string well-formed, otherwise this parse fails.
            result = builder.build(byte_in);
        }finally{
            if(byte_out!=null){
                try{
                    byte_out.close();
                }catch(IOException e){
                }
            }

            if(byte_in!=null){
                try{
                    byte_in.close();
                }catch(IOException e){
                }
            }
        }
        return result;
    }

    /**
     * element를 복사하면서 xi:include element를 placeholder 텍스트로 바꾸고,
     * placeholder와 include될 파일 내용을 map에 담는다.
     */
    private static Element resolveElement(final Element el,final Map<String,String> include_elements){
        // The copy starts detached, with the original's name and namespace.
        Element root = new Element(el.getName(), el.getNamespace());

        Iterator attrs = el.getAttributes().iterator();
        while(attrs.hasNext()){
            // Attributes are cloned because a JDOM attribute can belong to only one element.
            root.setAttribute((Attribute) ((Attribute)attrs.next()).clone());
        }
        // Declared prefixes are kept too, since pasted included text may use them.
        Iterator namespaces = el.getAdditionalNamespaces().iterator();
        while(namespaces.hasNext()){
            root.addNamespaceDeclaration((Namespace) namespaces.next());
        }

        List<Object> elems = new ArrayList<Object>();
        Object child = null;
        Iterator itr = el.getContent().iterator();
        while(itr.hasNext()){
            child = itr.next();
            if(child instanceof Element){
                Element elem = (Element) child;
                // Matched by local name and XInclude namespace URI, so any prefix works; only the
                // href attribute is read.
                if(elem.getName().equals("include") && elem.getNamespaceURI().equals(XINCLUDE_NAMESPACE.getURI())){
                    try
                    {
                        String file = elem.getAttributeValue("href");

                        // el is always from the input tree, since the recursion passes the
                        // original elements, so its document supplies the base URI. href is
                        // resolved against the directory of that file, and a base URI that is not
                        // a file URI makes new File fail.
                        String baseURI = el.getDocument().getBaseURI();
                        File baseFile = new File(new URI(baseURI));
                        FileIM include_file = new FileIM(baseFile.getParent(),file);
                        if(!include_file.exists()){
                            throw new FileNotFoundException(include_file.getAbsolutePath());
                        }

                        // Numbering from the shared map's size gives each include in the document
                        // its own index: the first is 0, the next 1, whatever its depth.
                        int counter = include_elements.size();
                        String fake_key = "@@@^_^$$$###INCLUDE_"+counter+"###$$$^_^@@@";
                        Text key = new Text(fake_key);

                        include_elements.put(fake_key,include_file.getContents());
                        elems.add(key);
                        continue;
                    }
                    catch(Exception e)
                    {
                        // Any failure, such as a missing file or an unusable base URI, stops the
                        // whole resolution with an unchecked exception that wraps the cause.
                        throw new RuntimeException(e);
                    }
                }else{
                    // Nested elements are copied recursively with the same map, so includes at any
                    // depth are found.
                    child = resolveElement(elem,include_elements);
                }
            }else{
                // Text, comments and other content are cloned because the originals still belong
                // to the input tree.
                child = ((Content) child).clone();
            }
            elems.add(child);
        }
        root.addContent(elems);

        return root;
    }
}
