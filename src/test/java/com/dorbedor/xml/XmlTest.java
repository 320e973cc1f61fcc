/*
 * Tests XML loading through XMLCacheFactory, its caching switch and XInclude resolution, with
 * files written into a per-test temporary folder. The cache is governed by the global
 * Configuration.configure().cacheable flag, which one test turns off and then restores in a
 * finally block.
 */
package com.dorbedor.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorbedor.conf.Configuration;

import java.io.File;
import java.nio.file.Files;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Encodes the text in the given charset, so the EUC-KR file's bytes match its declared
	 * encoding.
	 */
	private File write(String name, String text, String charset) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(charset));
		return file;
	}

	@Test
	public void parsesFilesAndResourcesAndCachesWhileCacheable() throws Exception {
		File file = write("a.xml", "<a><b>text</b></a>", "UTF-8");
		Document document = XMLCacheFactory.getDocument(file);
		assertEquals("text", document.getRootElement().getChildText("b"));
		// Loading by File and then by path string returns the same instance, so both lookups reach
		// one cache entry.
		assertSame(document, XMLCacheFactory.getDocument(file.getPath()));

		Document resource = XMLCacheFactory.getDocumentByResource("xml/sample.xml");
		assertSame(resource, XMLCacheFactory.getDocumentByResource("xml/sample.xml"));
		Element root = resource.getRootElement();
		// Children in PAN_NAMESPACE are built as PANElement, while plain unqualified children are
		// not.
		assertTrue(root.getChild("item", XMLCacheFactory.PAN_NAMESPACE) instanceof PANElement);
		assertFalse(root.getChild("plain") instanceof PANElement);

		// A global flag: left false, it would disable caching for later tests, hence the finally.
		Configuration.configure().cacheable = false;
		try {
			File other = write("c.xml", "<c/>", "UTF-8");
			// With caching off, each load parses again and yields a new Document.
			assertNotSame(XMLCacheFactory.getDocument(other), XMLCacheFactory.getDocument(other));
		} finally {
			Configuration.configure().cacheable = true;
		}
	}

	@Test
	public void includeInlinesTheNamedFile() throws Exception {
		write("part.xml", "<part>inside</part>", "UTF-8");
		// This file never declares p; the last assertion expects x in urn:p, the namespace
		// main.xml binds to p.
		write("prefixed.xml", "<p:x>y</p:x>", "UTF-8");
		File main = write("main.xml", "<?xml version=\"1.0\" encoding=\"EUC-KR\"?><main xmlns:xi=\"http://www.w3.org/2001/XInclude\""
				+ " xmlns:p=\"urn:p\"><xi:include href=\"part.xml\"/><tail/><xi:include href=\"prefixed.xml\"/></main>", "EUC-KR");
		// The encoding is read from main.xml's prolog.
		assertEquals("EUC-KR", XMLUtil.getEncoding(main.toURI().toString()));
		Document resolved = XMLInclude.resolve(XMLCacheFactory.getDocument(main));
		Element root = resolved.getRootElement();
		assertEquals("inside", root.getChildText("part"));
		assertEquals("y", root.getChildText("x", Namespace.getNamespace("urn:p")));
		// Three children, part, tail and x, show that each include is replaced in place by its
		// file's root.
		assertEquals(3, root.getChildren().size());
	}
}
