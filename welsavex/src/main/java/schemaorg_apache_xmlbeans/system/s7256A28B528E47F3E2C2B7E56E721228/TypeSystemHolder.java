/*
 * Builds a schema type system once, during class initialization, by reflectively loading the
 * XMLBeans implementation class through this class's own loader and constructing it with this
 * class as its single argument. Two static fields cache the Class lookups that classForName
 * performs, and loading failures surface as RuntimeExceptions.
 */
package schemaorg_apache_xmlbeans.system.s7256A28B528E47F3E2C2B7E56E721228;

import java.lang.reflect.Constructor;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder
{

    private TypeSystemHolder()
    {
    }

    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Initializes the implementation class with the holder's loader, so it resolves from
            // the same classpath as the holder.
            Class clazz = Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (typeSystemHolderClass != null ? typeSystemHolderClass : (typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.s7256A28B528E47F3E2C2B7E56E721228.TypeSystemHolder"))).getClassLoader());
            Constructor ctor = clazz.getConstructor(new Class[] {
                classClass != null ? classClass : (classClass = classForName("java.lang.Class"))
            });
            return (SchemaTypeSystem)ctor.newInstance(new Object[] {
                typeSystemHolderClass != null ? typeSystemHolderClass : (typeSystemHolderClass = classForName("schemaorg_apache_xmlbeans.system.s7256A28B528E47F3E2C2B7E56E721228.TypeSystemHolder"))
            });
        }
        catch(ClassNotFoundException e)
        {
            // Only a missing class lands here; other reflective failures fall through to the
            // broader catch below.
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure " + "xbean.jar is on the classpath.", e);
        }
        catch(Exception e)
        {
            throw new RuntimeException("Could not instantiate SchemaTypeSystemImpl (" + e.toString() + "): is the version of " + "xbean.jar correct?", e);
        }
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static Class classForName(String classname)
    {
        try
        {
            return Class.forName(classname);
        }
        catch(ClassNotFoundException e)
        {
            // An unchecked Error lets the callers' inline lookups avoid declaring
            // ClassNotFoundException.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

    /**
     * A RuntimeException from loadTypeSystem here makes class initialization itself fail.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();
    static Class typeSystemHolderClass;
    static Class classClass;

}
