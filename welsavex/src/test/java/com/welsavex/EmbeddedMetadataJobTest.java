package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import com.welsavex.parsers.MetadataParser;
import com.welsavex.parsers.ParserUtils;

import org.apache.poi.hpsf.PropertySetFactory;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.farng.mp3.MP3File;
import org.farng.mp3.id3.ID3v2_3;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Node;

/**
 * With "Extract embedded metadata" on, the parsers Tagg registers read EXIF and IPTC from a
 * JPEG, the summary of a Word file, the ID3v2 tag of an MP3 and the info of a PDF into the models
 * of files being tagged; the values are stored, searched and offered in the cloud. Needs a display
 * (Xvfb).
 */
public class EmbeddedMetadataJobTest {

	static File dir, jpg, doc, mp3, pdf;

	@BeforeClass
	public static void makeFiles() throws Exception {
		TaggApp.start();
		dir = Files.createTempDirectory("embedded").toFile().getCanonicalFile();
		jpg = jpeg(new File(dir, "photo.jpg"));
		doc = new File(dir, "report.doc");
		POIFSFileSystem fs = new POIFSFileSystem();
		SummaryInformation summary = PropertySetFactory.newSummaryInformation();
		summary.setTitle("Quarterly report");
		summary.setAuthor("Alice");
		summary.write(fs.getRoot(), SummaryInformation.DEFAULT_STREAM_NAME);
		OutputStream out = new FileOutputStream(doc);
		fs.writeFilesystem(out);
		out.close();
		mp3 = mp3(new File(dir, "song.mp3"), "The Testers");
		pdf = new File(dir, "sample.pdf");
		Files.write(pdf.toPath(), pdf("<< /Title (Welsavex sample) /Author (Bob) >>"));
	}

	/** A 64x32 JPEG with an EXIF segment (Make, Model) and an IPTC record (keywords, headline). */
	static File jpeg(File file) throws Exception {
		ByteArrayOutputStream exif = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(exif);
		d.writeBytes("Exif\0\0MM");
		d.writeShort(42);
		d.writeInt(8);
		d.writeShort(2);
		d.writeShort(0x010F); // Make
		d.writeShort(2);
		d.writeInt(9);
		d.writeInt(38);
		d.writeShort(0x0110); // Model
		d.writeShort(2);
		d.writeInt(5);
		d.writeInt(47);
		d.writeInt(0);
		d.writeBytes("Welsavex\0Cam1\0");

		ByteArrayOutputStream iim = new ByteArrayOutputStream();
		for (String[] dataSet : new String[][] {{"25", "beach"}, {"25", "sunset"}, {"105", "Holiday"}}) {
			iim.write(new byte[] {0x1C, 2, Byte.parseByte(dataSet[0]), 0, (byte) dataSet[1].length()});
			iim.write(dataSet[1].getBytes("US-ASCII"));
		}
		ByteArrayOutputStream iptc = new ByteArrayOutputStream();
		d = new DataOutputStream(iptc);
		d.writeBytes("Photoshop 3.0\u00008BIM");
		d.writeShort(0x0404);
		d.writeShort(0);
		d.writeInt(iim.size());
		d.write(iim.toByteArray());
		d.write(0);

		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
		String format = "javax_imageio_jpeg_image_1.0";
		IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
		Node markers = root.getElementsByTagName("markerSequence").item(0);
		byte[][] segments = {iptc.toByteArray(), exif.toByteArray()};
		String[] tags = {"237", "225"};
		for (int i = 0; i < 2; i++) {
			IIOMetadataNode segment = new IIOMetadataNode("unknown");
			segment.setAttribute("MarkerTag", tags[i]);
			segment.setUserObject(segments[i]);
			markers.insertBefore(segment, markers.getFirstChild());
		}
		Node variety = root.getElementsByTagName("JPEGvariety").item(0);
		variety.removeChild(variety.getFirstChild()); // no JFIF segment, so EXIF comes first
		metadata.setFromTree(format, root);
		ImageOutputStream stream = ImageIO.createImageOutputStream(file);
		writer.setOutput(stream);
		writer.write(new IIOImage(image, null, metadata));
		stream.close();
		return file;
	}

	/** Twenty silent MPEG-1 layer III frames, then an ID3v2.3 tag written by jid3lib. */
	static File mp3(File file, String artist) throws Exception {
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		OutputStream out = new FileOutputStream(file);
		for (int i = 0; i < 20; i++) {
			out.write(frame);
		}
		out.close();
		MP3File mp3 = new MP3File(file);
		ID3v2_3 tag = new ID3v2_3();
		tag.setLeadArtist(artist);
		tag.setAlbumTitle("Samples");
		mp3.setID3v2Tag(tag);
		mp3.save();
		return file;
	}

	/** A one-page PDF (a blue box) with this document information dictionary. */
	static byte[] pdf(String info) throws Exception {
		String content = "0 0 1 rg 20 20 160 60 re f";
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				info};
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.length()));
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = out.length();
		out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R /Info 5 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return out.toString().getBytes("US-ASCII");
	}

	static Map<File, TaggedItemModel> models(File... files) throws Exception {
		return Tagg.database.filesToModelMap(Arrays.asList(files), true, true, null);
	}

	static List<String> names(List<TaggedItemModel> found) {
		List<String> names = new ArrayList<String>();
		for (TaggedItemModel model : found) {
			names.add(model.getFile());
		}
		return names;
	}

	@Test
	public void taggedFilesCarryTheirEmbeddedMetadataAndAreFoundByIt() throws Exception {
		TaggConfig.getInstance().setExtractEmbeddedMetadata(true);
		TaggConfig.getInstance().setSearchImported(true);
		TaggConfig.getInstance().setShowEmbeddedTags(true);

		Map<File, TaggedItemModel> models = models(jpg, doc, mp3, pdf);
		Map photo = models.get(jpg).getImportedMetadata();
		assertEquals("Welsavex", photo.get("I-EXIF.Make"));
		assertEquals("Cam1", photo.get("I-EXIF.Model"));
		assertEquals("beach sunset", photo.get("I-IPTC.Keywords"));
		assertEquals("Holiday", photo.get("I-IPTC.Headline"));
		assertEquals("Quarterly report", models.get(doc).getImportedMetadata().get("I-MSOffice.Title"));
		assertEquals("Alice", models.get(doc).getImportedMetadata().get("I-MSOffice.Author"));
		assertEquals("The Testers", models.get(mp3).getImportedMetadata().get("I-MP3.LeadArtist"));
		assertEquals("Samples", models.get(mp3).getImportedMetadata().get("I-MP3.AlbumTitle"));
		assertEquals("Bob", models.get(pdf).getImportedMetadata().get("I-PDF.Author"));
		assertEquals("Welsavex sample", models.get(pdf).getImportedMetadata().get("I-PDF.Title"));

		for (TaggedItemModel model : models.values()) {
			model.setKeywords("samples");
		}
		Tagg.database.updateTags(new ArrayList<TaggedItemModel>(models.values()));
		assertEquals(Arrays.asList("song.mp3"), names(Tagg.database.runSearch(new String[] {"testers"}, null, false, false, null, null, false)));
		assertEquals(Arrays.asList("report.doc"), names(Tagg.database.runSearch(new String[] {"quarterly"}, null, false, false, null, null, false)));
		// IPTC keywords are mapped keywords: each becomes a cloud tag
		assertTrue(Tagg.database.getAllTags().containsAll(Arrays.asList("beach", "sunset")));
	}

	@Test
	public void eachFileKeepsItsOwnValues() throws Exception {
		TaggConfig.getInstance().setExtractEmbeddedMetadata(true);
		File proof = new File(dir, "proof.pdf");
		Files.write(proof.toPath(), pdf("<< /Title (Proof) /Trapped (True) >>"));
		Map<String, String> info = models(proof).get(proof).getImportedMetadata();
		assertEquals("Proof", info.get("I-PDF.Title"));
		assertEquals("True", info.get("I-PDF.Trapped"));

		// the Office parser's values for one file stay as they were after it reads the next
		for (MetadataParser parser : ParserUtils.getSupportedParsers("doc")) {
			if ("I-MSOffice".equals(parser.getStructName())) {
				Map<String, String> first = parser.getMetadata(doc.getPath());
				parser.getMetadata(pdf.getPath());
				assertEquals("Quarterly report", first.get("I-MSOffice.Title"));
			}
		}
	}

	@Test
	public void nothingIsExtractedWhileTheOptionIsOff() throws Exception {
		TaggConfig.getInstance().setExtractEmbeddedMetadata(false);
		try {
			File other = mp3(new File(dir, "other.mp3"), "Nobody");
			TaggedItemModel model = models(other).get(other);
			model.updateMetadata();
			assertNull(model.getImportedMetadata());
		} finally {
			TaggConfig.getInstance().setExtractEmbeddedMetadata(true);
		}
	}
}
