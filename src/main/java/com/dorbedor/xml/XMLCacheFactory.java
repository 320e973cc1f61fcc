/*
 * Parses XML files and classpath resources with JDOM and keeps the parsed documents in static maps
 * that every caller shares. getDocument turns a path into its absolute form and returns the cached
 * document while the file's modification time is no newer than the recorded one; otherwise it
 * parses the file again. getDocumentByResource caches resources under a prefixed key and never
 * checks them again. Each parse uses a builder whose factory turns elements of the pan namespace
 * into PANElement, so their name-only child lookups search that namespace. Documents are stored
 * only when the configuration marks them as cacheable.
 */
package com.dorbedor.xml;

import com.dorbedor.conf.Configuration;
import com.dorbedor.log.LogFactory;
import com.dorbedor.log.Logger;
import com.dorbedor.util.ResourceLoaderUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import org.jdom.DefaultJDOMFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public class XMLCacheFactory {

    private static Logger logger = LogFactory.getLogger(XMLCacheFactory.class);

    private static Map<String,Document> documentCache = null;

    /**
     * Modification time stored with each cached document under the same key: for a file, the
     * File.lastModified value used in getDocument's comparison; for a resource, the time it was
     * parsed.
     */
    private static Map<String,Long> lastModifiedTimes = null;

    public static final Namespace PAN_NAMESPACE;

    static {
        PAN_NAMESPACE = Namespace.getNamespace("pan", "http://pan.epan.kr/xsd");
        if(documentCache==null){
            documentCache = new Hashtable<String, Document>();
        }
        if(lastModifiedTimes==null){
            lastModifiedTimes = new Hashtable<String, Long>();
        }
    }

    public static Document getDocument(final String file_name) throws JDOMException, IOException {
        return getDocument(new File(file_name));
    }

    /**
     * Example: a file cached at time 1000 and now stamped 2000 is parsed again and both maps are
     * updated. If it is stamped 1000 or earlier, the cached object itself is returned, so all
     * callers share one instance.
     */
    public static Document getDocument(final File file) throws JDOMException, IOException {
        String absolute_file_name = file.getAbsolutePath();
        Document doc = documentCache.get(absolute_file_name);

        // Checked before the cache is used, so a deleted file loses its cached document and fails
        // with FileNotFoundException even when a copy was cached.
        if(!file.exists()){
            // 파일이 없음. cache에 있으면 제거한다.
            if(doc!=null){
                documentCache.remove(absolute_file_name);
            }
            throw new FileNotFoundException(file.getAbsolutePath());
        }

        if(doc!=null){
            // cache가 유효한지 체크한다.
            long lastModified = lastModifiedTimes.get(absolute_file_name).longValue();
            if(file.lastModified()>lastModified){
                // doc이 수정됨. parsing을 다시 수행한다.
                doc = createBuilder().build(file);
                cacheDocument(absolute_file_name,doc,file.lastModified());
            }
        }else{
            // Reached when nothing is cached for this path; with caching switched off that is
            // every call, so the file is parsed each time.
            doc = createBuilder().build(file);
            cacheDocument(absolute_file_name,doc,file.lastModified());
        }
        return doc;
    }

    private static void cacheDocument(final String absolute_file_name,final Document doc,final long lastModified){
        // When caching is off nothing is stored, and both lookups miss on every later call.
        if(Configuration.configure().cacheable){
            // The time goes in first, so a reader that finds the document finds its time.
            lastModifiedTimes.put(absolute_file_name, lastModified);
            documentCache.put(absolute_file_name, doc);
        }
    }

    /**
     * A cached resource is returned without any freshness check, so a changed resource is not seen
     * until its cache entry is replaced.
     */
    public static Document getDocumentByResource(final String file_path) throws JDOMException, IOException {
        Document doc = null;
        String cache_key = "resource://"+file_path;
        if((doc=documentCache.get(cache_key))!=null){
            return doc;
        }else{
            InputStream stream = null;
            try{
                stream = ResourceLoaderUtil.getResourceAsStream(file_path);
                if(stream==null){
                    logger.debug("Resource Not Found : "+file_path);
                    // null tells the caller that the resource does not exist.
                    return null;
                }
                doc = createBuilder().build(stream);
                // The current time is stored only because cacheDocument takes one; getDocument
                // reads times only under absolute file-path keys.
                cacheDocument(cache_key,doc,System.currentTimeMillis());
            }finally{
                // Close failures are ignored, so an exception from parsing is the one that reaches
                // the caller.
                if(stream!=null){
                    try{
                        stream.close();
                    }catch(IOException io){
                    }
                }
            }
            return doc;
        }

    }

    /**
     * A new builder for each parse, each with its own PANJDOMFactory.
     */
    private static SAXBuilder createBuilder(){
        SAXBuilder builder = new SAXBuilder();
        builder.setFactory(new PANJDOMFactory());
        return builder;
    }

    /**
     * Package-visible so XMLInclude can parse with the same element types. Only the
     * namespace-aware methods can yield PANElement; the name-only method gives a plain Element
     * with no namespace.
     */
    static final class PANJDOMFactory extends DefaultJDOMFactory{
        @Override
        public final Element element(String name, Namespace namespace)
        {
            // Compared by URI only, so an element with any prefix bound to the pan URI becomes a
            // PANElement.
            if(namespace.getURI().equals(PAN_NAMESPACE.getURI())){
                return new PANElement(name,namespace);
            }else{
                return super.element(name,namespace);
            }
        }
        @Override
        public final Element element(String name, String prefix, String uri)
        {
            if(uri.equals(PAN_NAMESPACE.getURI())){
                return new PANElement(name,prefix,uri);
            }else{
                return super.element(name,prefix,uri);
            }
        }
        @Override
        public final Element element(String name, String uri)
        {
            if(uri.equals(PAN_NAMESPACE.getURI())){
                return new PANElement(name,uri);
            }else{
                return super.element(name,uri);
            }
        }
        @Override
        public final Element element(String name)
        {
            return super.element(name);
        }
    }
}
