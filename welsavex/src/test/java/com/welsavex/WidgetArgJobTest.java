package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavex.widget.MetadataWidget;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * -widget with a path opens the metadata widget for the files found there; an outside
 * caller's selection file (tg-selection.tgs, named when the arguments come in pieces) does the same,
 * asking whether a folder is tagged as one item.
 */
public class WidgetArgJobTest {

	static File dir;
	static List<String> atStart;

	@BeforeClass
	public static void start() throws Exception {
		dir = Files.createTempDirectory("widget").toFile();
		new File(dir, "trip").mkdir();
		Files.write(new File(dir, "trip/a.txt").toPath(), "a".getBytes());
		Files.write(new File(dir, "trip/b.txt").toPath(), "b".getBytes());
		Files.write(new File(dir, "c.txt").toPath(), "c".getBytes());
		TaggApp.start("-widget", new File(dir, "trip").getPath());
		atStart = shown();
	}

	static List<String> shown() throws Exception {
		TaggApp.idle();
		MetadataWidget widget = MetadataWidget.getInstance();
		assertTrue(widget.isShowing());
		java.lang.reflect.Field selection = MetadataWidget.class.getDeclaredField("currentSelection");
		selection.setAccessible(true);
		List<String> names = new ArrayList<String>();
		for (Object model : (List<?>) selection.get(widget)) {
			names.add(((TaggedItemModel) model).getFile());
		}
		java.util.Collections.sort(names);
		return names;
	}

	@Test
	public void aFolderArgumentOpensTheWidgetForItsFiles() throws Exception {
		assertEquals(java.util.Arrays.asList("a.txt", "b.txt"), atStart);
	}

	@Test
	public void aSelectionFileNamedByArgumentsInPieces() throws Exception {
		File selection = new File(TaggApp.home, "Tagg/tg-selection.tgs");
		Files.write(selection.toPath(), ("\"old.txt\"\n\"" + new File(dir, "c.txt") + "\",\"" + new File(dir, "trip") + "\",\n").getBytes("UTF-8"));
		Thread yes = TaggApp.answer(new Runnable() {
			public void run() {
				TaggApp.pressInDialog("Yes");
			}
		});
		try {
			Tagg.processArgs(new String[] {"-wid", "get ", "x"});
		} finally {
			yes.interrupt();
		}
		// "Yes": the folder is one item
		assertEquals(java.util.Arrays.asList("c.txt", "trip"), shown());
	}
}
