/*
 * Checks plug-in discovery end to end by compiling a small plug-in from source at run time against
 * the program's own classes and packing it with a resource into ./plugins/NotePlugin.jar, whose
 * manifest names it as Main-Class. A fresh TaggPluginManager then has to list it under its name,
 * loaded by a JarClassLoader, with the description read from the jar.
 */
package com.welsavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Plug-in discovery: a plug-in jar in ./plugins is found by its Main-Class, its classes
 * are loaded from the jar, and the plug-in reads its resources from it.
 */
public class TaggPluginManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The field initializer reads resources/note.txt through JarResources at the fixed path
	 * ./plugins/NotePlugin.jar, so the jar must exist there before the manager creates the
	 * plug-in; getDescription returns those bytes as text.
	 */
	private static final String SOURCE =
			"package testplugin;\n"
			+ "public class NotePlugin implements com.welsavex.ITaggPlugin {\n"
			+ "  private final byte[] note = new com.welsavex.JarResources(\"./plugins/NotePlugin.jar\").getResource(\"resources/note.txt\");\n"
			+ "  public String getName() { return \"Notes\"; }\n"
			+ "  public String getDescription() { return new String(note); }\n"
			+ "  public String getVersion() { return \"1.0\"; }\n"
			+ "  public String[] getSupportedFileExtensions() { return new String[] {\"note\"}; }\n"
			+ "  public javax.swing.filechooser.FileFilter getFileFilter() { return null; }\n"
			+ "  public javax.swing.JPanel createGUI() { return new javax.swing.JPanel(); }\n"
			+ "  public javax.swing.ImageIcon getPluginIcon() { return null; }\n"
			+ "  public void setTags(java.util.ArrayList tags) { }\n"
			+ "  public void reset() { }\n"
			+ "  public void resize() { }\n"
			+ "  public java.util.HashMap getExtensionImages() { return new java.util.HashMap(); }\n"
			+ "  public void setEnabled(boolean enabled) { }\n"
			+ "}\n";

	@Test
	public void loadsAPluginFromItsJar() throws Exception {
		File src = new File(tmp.newFolder("testplugin"), "NotePlugin.java");
		Files.write(src.toPath(), SOURCE.getBytes("UTF-8"));
		File classes = tmp.newFolder("classes");
		// Finds the folder or jar holding the program's compiled classes, so the plug-in compiles
		// against ITaggPlugin and JarResources; the compiler returns 0 only on success.
		String appClasses = new File(ITaggPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-cp", appClasses, "-d", classes.getPath(), src.getPath()));

		File plugins = new File("./plugins");
		// mkdir is false when ./plugins already exists, so the finally block deletes only a folder
		// this test made.
		boolean madePlugins = plugins.mkdir();
		File jarFile = new File(plugins, "NotePlugin.jar");
		try {
			Manifest manifest = new Manifest();
			manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
			manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "testplugin.NotePlugin");
			JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile), manifest);
			jar.putNextEntry(new JarEntry("testplugin/NotePlugin.class"));
			jar.write(Files.readAllBytes(new File(classes, "testplugin/NotePlugin.class").toPath()));
			jar.putNextEntry(new JarEntry("resources/note.txt"));
			jar.write("Notes from the jar".getBytes("UTF-8"));
			// Closing finishes the jar's entries before the manager scans the folder.
			jar.close();

			ITaggPlugin plugin = new TaggPluginManager().getActivePlugins().get("Notes");
			assertNotNull(plugin);
			// The compiled class lies only in the temporary classes folder, not on the test class
			// path, so it can have been loaded only from the jar.
			assertTrue(plugin.getClass().getClassLoader() instanceof JarClassLoader);
			assertEquals("Notes from the jar", plugin.getDescription());
		} finally {
			jarFile.delete();
			if (madePlugins) {
				plugins.delete();
			}
		}
	}
}
