/*
 * Feeds hand-built XML text through ParseXML and checks the TaggedItemModel objects it adds to a
 * list. Each test builds its document from one shared header holding the root element and the path
 * and volume tables, then appends items and closes the root itself. The tests cover a full read,
 * the quick read that leaves out imported metadata, and the rejection of an element the parser
 * does not know.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The legacy XML database read by ParseXML into models (the read that the migration
 * rests on). Paths and volume labels are stored once in uniquepaths/uniquevolumes and referenced
 * by id from each item; files are written without whitespace between elements, as XMLBeans saves
 * them.
 */
public class ParseXMLTest {

	/**
	 * Path id 1 is a folder and id 2 a web address, and volume id 1 is one label; items point at
	 * these ids, and every test must append its own closing root tag.
	 */
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<TAGG xmlns=\"http://welsavex.com/cyd\" shared=\"false\" migrationlevel=\"200\">"
			+ "<uniquepaths><path id=\"1\">/data/photos</path><path id=\"2\">http://example.invalid/</path></uniquepaths>"
			+ "<uniquevolumes><path id=\"1\">DATA</path></uniquevolumes>";

	/**
	 * Encodes the text as UTF-8 to match the declaration in the header and returns the list
	 * ParseXML filled; callers cast each element themselves.
	 */
	private static ArrayList parse(String xml, boolean quickParse) throws Exception {
		ArrayList models = new ArrayList();
		new ParseXML(false).parse(new BufferedInputStream(new ByteArrayInputStream(xml.getBytes("UTF-8"))), models, quickParse);
		return models;
	}

	@Test
	public void readsEachTaggedItemIntoAModel() throws Exception {
		// Item 7 uses path 1 and a Keywords block; item 8 uses path 2 and a csvtags line instead.
		ArrayList models = parse(HEAD
				+ "<TaggedItem id=\"7\"><name>Beach</name><description>summer</description><path>1</path>"
				+ "<volumeLabel>1</volumeLabel><file>Beach.JPG</file><Keywords><keyword>sea</keyword></Keywords>"
				+ "<rating>4</rating><objtype>0</objtype><modified>1234</modified><MD5>abc</MD5>"
				+ "<imported><itag val=\"Canon\">Make</itag></imported></TaggedItem>"
				+ "<TaggedItem id=\"8\"><name>Home</name><path>2</path><volumeLabel>1</volumeLabel><file>index.html</file>"
				+ "<csvtags>web,home</csvtags><objtype>1</objtype></TaggedItem></TAGG>", false);

		assertEquals(2, models.size());
		TaggedItemModel photo = (TaggedItemModel) models.get(0);
		assertEquals("7", photo.getID());
		assertEquals("Beach", photo.getTagName());
		assertEquals("summer", photo.getDescription());
		assertEquals("/data/photos", photo.getPath());
		assertEquals("DATA", photo.getVolume());
		// The stored folder and file name are joined with the platform separator, here
		// "/data/photos" + separator + "Beach.JPG".
		assertEquals("/data/photos" + File.separator + "Beach.JPG", photo.getFileAndPath());
		// The extension comes out lower case, "JPG" giving "jpg".
		assertEquals("jpg", photo.getExt());
		assertEquals("sea", photo.getKeywords());
		assertEquals(Integer.valueOf(4), photo.getRating());
		assertEquals("1234", photo.getModified());
		assertEquals("abc", photo.getMD5());
		// An itag's text is the key and its val attribute the value, so "Make" maps to "Canon".
		assertEquals("Canon", photo.getImportedMetadata().get("Make"));

		// a web link keeps its path as the whole address
		TaggedItemModel link = (TaggedItemModel) models.get(1);
		assertEquals("http://example.invalid/", link.getFileAndPath());
		// The csvtags text becomes the keywords string unchanged.
		assertEquals("web,home", link.getKeywords());
	}

	@Test
	public void quickParseSkipsImportedMetadata() throws Exception {
		ArrayList models = parse(HEAD
				+ "<TaggedItem id=\"7\"><name>Beach</name><path>1</path><volumeLabel>1</volumeLabel><file>Beach.jpg</file>"
				+ "<imported><itag val=\"Canon\">Make</itag></imported></TaggedItem></TAGG>", true);

		// With quickParse true the imported block is not read, so the map stays null rather than
		// empty.
		assertNull(((TaggedItemModel) models.get(0)).getImportedMetadata());
	}

	@Test
	public void anUnknownElementInAnItemIsRejected() throws Exception {
		try {
			parse(HEAD + "<TaggedItem id=\"7\"><name>Beach</name><colour>red</colour></TaggedItem></TAGG>", false);
			fail("an unknown element was accepted");
		} catch (ParseException expected) {
			// Only the end of the message, naming the element, is checked.
			assertTrue(expected.getMessage().endsWith("= colour"));
		}
	}
}
