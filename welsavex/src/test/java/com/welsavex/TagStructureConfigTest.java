package com.welsavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Tag structures (tag-struct-<root>.xml in the Tagg directory): a dotted tag starts or joins its
 * structure, which is saved and read back.
 */
public class TagStructureConfigTest {

	@Test
	public void aTagStructureIsSavedAndReadBack() {
		TaggConfig.getInstance().init();
		TagStructureConfig structs = TagStructureConfig.getInstance();
		structs.removeTagStructure("Project");
		structs.reload();

		assertEquals("Project.alpha", structs.syncTag("Project.alpha"));
		// a tag under a known root joins that structure and takes the root's case
		assertEquals("Project.beta", structs.syncTag("PROJECT.beta"));
		assertEquals("untagged", structs.syncTag("untagged"));

		structs.reload();
		assertTrue(structs.getStructNames().contains("Project"));
		List<String> tags = new ArrayList<String>();
		for (Object doc : structs.getTagStructs()) {
			TagstructureDocument.Tagstructure.Tags.Tag[] found = ((TagstructureDocument) doc).getTagstructure().getTags().getTagArray();
			if (found[0].getStringValue().equals("Project.alpha")) {
				for (TagstructureDocument.Tagstructure.Tags.Tag tag : found) {
					tags.add(tag.getStringValue());
				}
			}
		}
		assertArrayEquals(new String[] {"Project.alpha", "Project.beta"}, tags.toArray());
	}
}
