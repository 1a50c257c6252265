package com.welsavex;

/**
 * Loads a plug-in's classes from its jar. The application's classes (ITaggPlugin,
 * TaggedItemModel, the libraries) come from the parent loader, so a plug-in is seen as the same
 * ITaggPlugin type; the rest is defined from the jar.
 */
public class JarClassLoader extends ClassLoader {

	private JarResources jarResources;

	public JarClassLoader(String jarName) {
		super(JarClassLoader.class.getClassLoader());
		jarResources = new JarResources(jarName);
	}

	@Override
	public Class<?> loadClass(String className, boolean resolveIt) throws ClassNotFoundException {
		return super.loadClass(className, resolveIt);
	}

	@Override
	protected Class<?> findClass(String className) throws ClassNotFoundException {
		byte[] classBytes = jarResources.getResource(className.replace('.', '/') + ".class");
		if (classBytes == null) {
			throw new ClassNotFoundException(className);
		}
		return defineClass(className, classBytes, 0, classBytes.length);
	}
}
