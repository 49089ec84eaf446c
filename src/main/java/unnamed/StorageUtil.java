/*
 * Static helpers for Blu-ray local storage, backed by the platform's VFS, storage and disc
 * managers. The path methods build on one another: first the binding unit root, then a folder
 * named by the xlet's organization id, then a folder named by the current disc's id.
 * setXletContext must be called before getOrgRootPath or getDiscPath is used while storage is
 * enabled.
 */
package unnamed;

import java.io.File;

import javax.tv.xlet.XletContext;

import org.bluray.storage.StorageManager;
import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;
import org.bluray.vfs.VFSManager;

/**
 * Static helpers for Blu-ray local storage. The path methods return null and getFreeSpace returns
 * 0 whenever storage is not enabled.
 */
public class StorageUtil
{
	private static VFSManager vfsManager = VFSManager.getInstance();
	private static StorageManager storageManager = StorageManager.getInstance();
	private static DiscManager discManager = DiscManager.getDiscManager();
	private static XletContext xletContext;
	
	public static void setXletContext(XletContext context) { xletContext = context; }
	
	//Check for enabled feature
	public static boolean isSupported() { return RegisterCapabilities.isFeatureEnabled(); }
	
	//Check if parameter is enabled
	public static boolean isStorageEnabled() 
	{
		String storageEnabled = System.getProperty("bluray.localstorage.level");
		// The feature check comes first, so the property matters only when the feature is enabled.
		if(!isSupported()) return false;
		if(storageEnabled == null) return false;
		if(storageEnabled.length() == 0) return false;
		
		// Any level above zero counts as enabled, and the value must parse as an integer.
		return Integer.parseInt(storageEnabled) > 0;		
	}
	
	public static long getFreeSpace()
	{
		return isStorageEnabled() ? 
			storageManager.getBindingunitDataAreaInfo().getFreeSpace() 
			: 0;
	}
	
	public static String getRootPath()
	{
	   return isStorageEnabled() ? System.getProperty("bluray.bindingunit.root") : null;
	}
	
	public static String getOrgRootPath()
	{
		String rootPath = getRootPath();
		if(rootPath == null) return null;
		// Reads the organization id from the context set by setXletContext.
		return rootPath + File.separator + xletContext.getXletProperty("dvb.org.id");
	}
	
	public static String getDiscPath()
	{
		String orgPath = getOrgRootPath();
		Disc disc = discManager.getCurrentDisc();
		
		// Gives null if either the org path or the current disc is missing; for root R, org id O
		// and disc id D the result is R/O/D.
		return orgPath == null ? null 
			: disc == null ? null
			: orgPath + File.separator + disc.getId();		
	}	
	
	public static boolean disableClip(String clipName)
	{
		return vfsManager.disableClip(clipName);
	}
}
