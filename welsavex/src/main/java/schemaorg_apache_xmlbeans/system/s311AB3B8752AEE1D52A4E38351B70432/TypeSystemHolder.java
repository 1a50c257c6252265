/*
 * Creates the schema type system once, when the class is initialized, by reflectively constructing
 * SchemaTypeSystemImpl with this holder class as the constructor argument. Class references used
 * along the way are cached in static fields, and any failure becomes a RuntimeException with a
 * hint about xbean.jar.
 */
package schemaorg_apache_xmlbeans.system.s311AB3B8752AEE1D52A4E38351B70432;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{
    /**
     * loadTypeSystem runs during static initialization, before the fields declared below are
     * touched.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();


    /**
     * The class is never instantiated; only the static field is used.
     */
    private TypeSystemHolder()
    {
    }

    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Loading goes through the holder's class loader, not the caller's, and true
            // initializes the loaded class.
            Class typeSystemClass = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (holderClass == null ? (holderClass = findClass("schemaorg_apache_xmlbeans.system.s311AB3B8752AEE1D52A4E38351B70432.TypeSystemHolder")) : holderClass).getClassLoader());
            return (SchemaTypeSystem)typeSystemClass.getConstructor(new Class[] {
                classClass == null ? (classClass = findClass("java.lang.Class")) : classClass
            }).newInstance(new Object[] {
                holderClass == null ? (holderClass = findClass("schemaorg_apache_xmlbeans.system.s311AB3B8752AEE1D52A4E38351B70432.TypeSystemHolder")) : holderClass
            });
        }
        catch(ClassNotFoundException e)
        {
            // This catch comes before the general one so that a missing class gets its own
            // message.
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch(Exception e)
        {
            // Covers other reflective failures, such as a missing constructor or an exception
            // thrown inside it.
            throw new RuntimeException((new StringBuffer()).append("Could not instantiate SchemaTypeSystemImpl (").append(e.toString()).append("): is the version of xbean.jar correct?").toString(), e);
        }
    }

    // Resolves a class by name, reporting a missing class as NoClassDefFoundError
    static Class findClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // initCause returns Throwable, hence the cast.
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }

    // Lazily resolved class references
    static Class holderClass;
    /**
     * Neither field has an initializer, so values assigned while typeSystem is initialized are not
     * reset afterward.
     */
    static Class classClass;


}
