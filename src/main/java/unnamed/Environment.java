/*
 * Holds process-wide settings in static fields: an emulation flag read once when the class loads,
 * a property store, the JAR folder name and a persistent-data path. The first initProperties call
 * creates the store and later calls merge into it, so getProperties returns null until one has
 * run.
 */
package unnamed;

import java.io.File;

public class Environment {
    private static boolean emulate = false;
    private static XmlProperties propertyStore;
    private static String jarName = "00000";
    private static String persistentRoot = ".";
    
    static {
        try {
            // Only the presence of blink.emulate matters, not its value; a failure to read it is
            // logged and leaves emulation off.
            if (System.getProperty("blink.emulate") != null) {
                emulate = true;
            }
        } catch (Throwable t) {
            Logger.logError(t);
        }
    }
    
    public static boolean isEmulated() {
        return emulate;
    }
    
    public static void initProperties(String filePath) {
        if (propertyStore == null) {
            propertyStore = new XmlProperties(filePath);
        } else {
            propertyStore.merge(new XmlProperties(filePath));
        }
    }
    
    public static XmlProperties getProperties() {
        return propertyStore;
    }
    
    public static void setJarName(String jar) {
        jarName = jar;
    }
    
    public static String getJarRoot() {
        // With jarName "00000" this is <bluray.vfs.root>/BDMV/JAR/00000, using the platform
        // separator.
        return System.getProperty("bluray.vfs.root") + File.separator + 
                "BDMV" + File.separator + "JAR" + File.separator + jarName;
      
    }
    
    /**
     * Configures a location for persistent data below dvb.persistent.root
     * 
     * @param orgId The first path part
     * @param appId The second path part
     */
    public static void setPersistentRoot(String orgId, String appId) {
        try {
            persistentRoot = System.getProperty("dvb.persistent.root");
            if (persistentRoot == null) {
                persistentRoot = ".";   
            }
        } catch (Exception e) {
            Logger.log("Error getting System Property dvb.persistent.root");
            Logger.logError(e);
        }
        
        // Appends orgId and appId with a trailing separator, e.g. ./org/app/ when the property is
        // missing.
        persistentRoot += File.separator + orgId + File.separator + appId + File.separator;                       
    }
}
