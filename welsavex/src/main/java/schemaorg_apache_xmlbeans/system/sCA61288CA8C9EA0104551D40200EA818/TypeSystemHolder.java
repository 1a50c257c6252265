/*
 * Provides one shared SchemaTypeSystem for this package, built once when the class is initialized.
 * loadTypeSystem finds the implementation class by name through the holder's own class loader and
 * calls its constructor that takes a Class, passing the holder class. classForName and two cached
 * Class fields supply those Class values.
 */
package schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818;

import org.apache.xmlbeans.SchemaTypeSystem;

public class TypeSystemHolder {

    /**
     * The private constructor leaves the class usable only through its static members.
     */
    private TypeSystemHolder()
    {
    }

    // Instantiates SchemaTypeSystemImpl reflectively through this holder's class loader, passing the holder class.
    private static final SchemaTypeSystem loadTypeSystem()
    {
        try
        {
            // Each Class reference is read from its cached field and is looked up with
            // classForName only while that field is still null.
            return (SchemaTypeSystem)Class.forName("org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl", true, (class$schemaorg_apache_xmlbeans$system$sCA61288CA8C9EA0104551D40200EA818$TypeSystemHolder == null ? (class$schemaorg_apache_xmlbeans$system$sCA61288CA8C9EA0104551D40200EA818$TypeSystemHolder = classForName("schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818.TypeSystemHolder")) : class$schemaorg_apache_xmlbeans$system$sCA61288CA8C9EA0104551D40200EA818$TypeSystemHolder).getClassLoader()).getConstructor(new Class[] {
                (class$java$lang$Class == null ? (class$java$lang$Class = classForName("java.lang.Class")) : class$java$lang$Class)
            }).newInstance(new Object[] {
                (class$schemaorg_apache_xmlbeans$system$sCA61288CA8C9EA0104551D40200EA818$TypeSystemHolder == null ? (class$schemaorg_apache_xmlbeans$system$sCA61288CA8C9EA0104551D40200EA818$TypeSystemHolder = classForName("schemaorg_apache_xmlbeans.system.sCA61288CA8C9EA0104551D40200EA818.TypeSystemHolder")) : class$schemaorg_apache_xmlbeans$system$sCA61288CA8C9EA0104551D40200EA818$TypeSystemHolder)
            });
        }
        catch(ClassNotFoundException e)
        {
            throw new RuntimeException("Cannot load org.apache.xmlbeans.impl.SchemaTypeSystemImpl: make sure xbean.jar is on the classpath.", e);
        }
        catch(Exception e)
        {
            // Other reflective failures, such as a missing constructor that takes a Class, are
            // rethrown with the cause's text in the message.
            throw new RuntimeException((new StringBuffer()).append("Could not instantiate SchemaTypeSystemImpl (").append(e.toString()).append("): is the version of xbean.jar correct?").toString(), e);
        }
    }

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            // Wrapping the exception in an Error lets the method declare no checked exception
            // while keeping the original cause.
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }

    /**
     * This runs on first use of the class, and a RuntimeException thrown here surfaces as an
     * ExceptionInInitializerError.
     */
    public static final SchemaTypeSystem typeSystem = loadTypeSystem();
    /**
     * These fields have no initializer, so values stored while typeSystem is being initialized are
     * not reset afterwards.
     */
    static Class class$schemaorg_apache_xmlbeans$system$sCA61288CA8C9EA0104551D40200EA818$TypeSystemHolder;
    static Class class$java$lang$Class;

}
