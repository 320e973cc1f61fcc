package com.dorbedor.xml;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLUtil {

      /**
       * XML파일의 path를 이용하여 XML Document Encoding을 추출한다.
       * Encoding을 알 수 없을 경우 null을 return한다.
       * @param path
       * @return
       * @throws ParserConfigurationException
       * @throws SAXException
       * @throws IOException
       */
      public static String getEncoding(String path)
      throws ParserConfigurationException, SAXException, IOException
      {
          Document doc = null;
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          // 인코딩만 필요하므로 외부 엔티티와 외부 DTD는 읽지 않는다.
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          DocumentBuilder builder = factory.newDocumentBuilder();
          // The path is taken as a URI, as document base URIs are.
          doc = builder.parse(path);
          return doc.getXmlEncoding();
      }
}
