package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.StringTokenizer;

import org.havi.ui.HScene;

/**
 * Singleton that loads PNG and JPG files into NamedImage entries and registers them as ImageSprite
 * sheets. It counts the pixels of loaded images and buffers against one limit.
 */
public class ImageLoader
{
	private static ImageLoader instance = null;
	
	private long bufferUsage = 0;
	/**
	 * A pixel count, not bytes: 65000 * 175 = 11,375,000 pixels, about five 1920x1080 images.
	 */
	private long bufferLimit = 65000 * 175;

	private MediaTracker mediaTracker;	
	private ArrayList listeners;
	private ArrayList images;
	private ArrayList buffers;

	private String jarPath;
	
	private boolean notifyEnabled = true;
	private boolean cacheImages = true;
	
	private HScene scene;
	
	/**
	 * Returns the singleton ImageLoader object.
	 * @return This objct.
	 */
	public static ImageLoader getInstance()
	{
		if(instance == null)
			instance = new ImageLoader();
		return instance;
	}
	
	public void setScene(HScene s) { scene = s; }
	
	/**
	 * Constructor.
	 */
	protected ImageLoader()
	{
		// MediaTracker needs a Component only to observe loading, and an empty Container serves.
		mediaTracker = new MediaTracker(new Container());
		listeners = new ArrayList();
		images = new ArrayList();
		buffers = new ArrayList();

		try
		{
			this.jarPath = System.getProperty("bluray.vfs.root") 
				+ File.separator + "BDMV" + File.separator + "JAR" + File.separator + "00000";
		}
		catch(Exception e)
		{
			Logger.log(e.toString());
			Logger.logError(e);
		}

	}
	
	/**
	 * Attempts to load passed directory. If anything encountered is an image file it will be loaded
	 * @param dirPath Directory path for loading.
	 */
	public boolean loadDirectory(String dirPath)
	{

		File dir = new File(dirPath);		

		if(!isValidDirectory(dir)) return false;
		
		File[] possibles = dir.listFiles(new ImageFileFilter(this));
		int count = possibles.length;
		
		//If no image files found in directory. Then bail.
		if(count == 0)
		{
			Logger.log("ImageLoader: There are no images to load in the specified Dir.");
			return false;
		}

		//Load all found files 
		for(int i=0; i<count; i++)
		{ loadFile(possibles[i]); notifyProgress((float)(i + 1) / (float) count); }

		//Force GC to run. 
		System.gc();
		return true;
	}

	/**
	 * Loads a single image from specified directory.
	 * @param dirPath Path to dir.
	 * @param fileName Name of image to load.
	 */
	public boolean loadImage(String dirPath, String fileName)
	{

		File dir = new File(dirPath);
		if(!isValidDirectory(dir)) return false;
		
		File imageFile = new File(dirPath + File.separator + fileName);
		if(imageFile.exists() && imageFile.canRead())
		{
			loadFile(imageFile);
			notifyProgress(1.0f);
		}
		else
		{
			Logger.log("ImageLoader: Load(): File " + fileName + " not valid.");
			return false;
		}

		System.gc();
		return true;
	}

	/**
	 * Loads file image into buffer.
	 * @param file File to load.
	 */
	private void loadFile(File file)
	{
		String fileName = file.getName();
		Logger.log("ImageLoader: Loading: " + fileName);

		// Only all-lowercase or all-uppercase extensions pass, so a name such as "a.Png" is
		// skipped.
		if(!(fileName.endsWith(".png")  || fileName.endsWith(".jpg") ||
			 fileName.endsWith(".PNG")  || fileName.endsWith(".JPG") ))
		{
			Logger.log("ImageLoader: doLoad(): File to load is not a valid image file.");
			return;
		}

		NamedImage cImage = null;

		//Check if composite image is already in buffer.
		int cIndex = indexOfImage(fileName);
		if(cIndex != -1)
		{
			cImage = (NamedImage)images.get(cIndex);

			//Check if image in buffer has data
			if(cImage.hasImage()) 
			{
				Logger.log("ImageLoader: compositeImage " + cImage.getName() + " exists, and image has already been loaded.");
				if(cacheImages)
				{ 
					//If we're caching images then don't reload it into memory.
					Logger.log("ImageLoader: Caching old image. No reloading.");
				}
				else
				{
					//Unload old image and load new one.
					Logger.log("ImageLoader: Unloading old image and loading new one.");
					// Flushing first takes the old pixels out of the usage count before the new
					// image adds its own.
					unloadImage(cImage.getName());
				}
			}

			// A cached image that is still loaded is kept.
			if(!cImage.hasImage())
			{
				cImage.setImage(prepareImage(Toolkit.getDefaultToolkit().createImage(file.getPath())));
			}
		}
		else
		{
			Image i = prepareImage(Toolkit.getDefaultToolkit().createImage(file.getPath()));
			cImage = new NamedImage(fileName, i);
			images.add(cImage);
		}

		// A file that could not be decoded gives no sprite.
		if(cImage.getImage() == null)
		{
			return;
		}

		//Load composite data file if it exists
		File cmpFile = findMatchingFile(file);
		if(cmpFile != null)
		{ 
			loadCompositeData(cImage, cmpFile);
		}
		else
		{
			//No composite file found for this image. Create a new sprite sheet.
			String name = fileName.substring(0, fileName.lastIndexOf("."));
			Rectangle rect = new Rectangle(0, 0 , cImage.getImage().getWidth(null), cImage.getImage().getHeight(null));

			//If this is true then ImageSprite will add this rect to the existing sprite sheet.
			//Otherwise it will create it automatically.
			if(Resource.hasResource(name))
			{
				ImageSprite sheet = (ImageSprite)Resource.getResource(name);
				sheet.setSource(cImage, rect);
			}
			else
			{
				new ImageSprite(name, cImage, rect);
			}
		}
	}
	
	/**
	 * Unloads all images in buffer. The resources in Resource are not affected.
	 */
	public void unloadAll()
	{
		try
		{
			NamedImage cImage;
			
			if(images == null) return;

			if(images.size() == 0)
			{
				Logger.log("ImageLoader: No images to unload.");
				return;			
			}

			int i = 0;
			int ll = images.size();
			
			// Walks from the newest entry back. Entries stay in the list with null image data, so
			// loadFile can later refill them under the same name.
			for(ListIterator li = images.listIterator(images.size()); li.hasPrevious();)
			{
				cImage = (NamedImage)li.previous();				
				if(cImage.hasImage()) { flushImage(cImage.getImage()); cImage.setImage(null); }
				notifyUnloadProgress((float)(i + 1) / (float) ll);
				i++;
			}

			Logger.log("ImageLoader: Unloaded all images from buffer.");
		}
		catch(Exception e)
		{
			Logger.log("ImageLoader: " + e.toString());
			Logger.logError(e);
		}
	}

	/**
	 * Unloads an image out of the buffer.
	 * @param name Name of image to unload (needs the extension (png/jpg))
	 */
	public void unloadImage(String name)
	{
		//Unload individual image from buffer.
		int index = indexOfImage(name);
		if(index == -1)
		{
			Logger.log("ImageLoader: Cannot unload " + name + ". It's not loaded.");
			return;
		}

		NamedImage cImage = (NamedImage)images.get(index);

		if(cImage.hasImage())
		{
			flushImage(cImage.getImage());
			cImage.setImage(null);
		}
		else
		{
			//No image data. Nothing to unload.
			Logger.log("ImageLoader: " + name + " has no image data. Nothing to unload.");
		}

		notifyUnloadProgress(1.0f);
		Logger.log("ImageLoader: Unloaded " + name + " from buffer.");
	}
	
	/**
	 * Creates an empty image of the specified width and height. After usage destroyBuffer() should be called.
	 * @param w Width.
	 * @param h Height.
	 */
	public Image createBuffer(int w, int h)
	{
		//Scene NULL? Cannot create buffer image w/o this.
		if(scene == null)
			throw new RuntimeException("ImageLoader: HScene not initialized. Cannot create image buffer.");

		//Create image and add it to buffer.
		Image buffer = ((Component) scene).createImage(w, h);
		addBufferUsage(buffer);
		buffers.add(buffer);
		return buffer;
	}

	/**
	 * Destroys a buffer image.
	 * @param b This needs to be the image that createBuffer returned.
	 */
	public void destroyBuffer(Image b)
	{
		
		// Only images returned by createBuffer are accepted; any other image throws.
		if(!buffers.contains(b))
			throw new RuntimeException("ImageLoader: Cannot destroy buffer image. Id does not exist.");

		try
		{
			//Remove buffer from list.
			buffers.remove(b);
			removeBufferUsage(b);
			b.flush();
			b = null;

			System.gc();
		}
		catch(Exception e)
		{
			Logger.log("ImageLoader: " + e.toString());
			Logger.logError(e);
		}	
	}
	
	/**
	 * Returns the array index of specified image in images vector.
	 * @param name Image name.
	 * @return Array index.
	 */
	private int indexOfImage(String name)
	{
		for(int i=0; i<images.size(); i++)
		{
			NamedImage cImage = (NamedImage)images.get(i);
			if(cImage.getName().equals(name)) return i;
		}

		return -1;
	}

	/**
	 * Prepares image into buffer.
	 */
	private Image prepareImage(Image image)
	{
		try
		{
			// All images share tracker ID 0, and waitForAll blocks until they finish loading.
			// Removing the image afterwards keeps the tracker from holding it.
			mediaTracker.addImage(image, 0);
			mediaTracker.waitForAll();
			boolean isErrorID = mediaTracker.isErrorID(0);
			mediaTracker.removeImage(image, 0);
			
			if(isErrorID)
			{
				Logger.log("Failed to load image");
				return null;
			}
			
			//If its not an error then add the buffer usage
			//this might not keep track of it correctly.
			addBufferUsage(image);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			return null;
		}		

		return image;
	}

	/**
	 * Flushes image data out of buffer.
	 * @param  i Image to flush.
	 */
	private void flushImage(Image i)
	{
		try
		{
			removeBufferUsage(i);
			i.flush();
			i = null;

			System.gc();
		}
		catch(Exception e)
		{
			Logger.log("ImageLoader: " + e.toString());
			Logger.logError(e);
		}
	}

	/**
	 * Checks if passed directory is valid.
	 * @param dir Directory to check
	 */
	private boolean isValidDirectory(File dir)
	{
		if(!dir.exists())
		{
			Logger.log("ImageLoader: Directory does not exist");
			return false;
		}

		if(!dir.isDirectory())
		{
			Logger.log("ImageLoader: Path is not a directory");
			return false;
		}

		if(!dir.canRead())
		{
			Logger.log("ImageLoader: Path cannot be read");
			return false;
		}

		return true;
	}

	/**
	 * Loads the composite data for the specified composite image.
	 * @param ci Composite image to load data for.
	 * @param d File containing data.
	 */
	private void loadCompositeData(NamedImage ci, File d)
	{
		// Each line is "name.ext,x,y,w,h". A line with any other field count stops parsing, and
		// entries from earlier lines are kept.
		try
		{
			if(!d.canRead())
			{
				Logger.log("ImageLoader: Cannot read composite data file: " + d.getName());
				return;
			}

			BufferedReader br = null;
			br = new BufferedReader(new FileReader(d));

			//Parse individual lines.
			String line; 
			while((line = br.readLine()) != null)
			{
				//Tokenize line
				ArrayList data = tokenize(line, ",");
				int dataLength = data.size();
				
				//Check for proper length
				if(dataLength != 5)
				{
					Logger.log("ImageLoader: Composite data corrupted: " + d.getName());
					Logger.log("ImageLoader: Line: " + line);
					return;
				}

				//Get the data
				String name1 = (String)data.get(0);
				// A name with no dot makes substring throw. The catch below turns that, like a bad
				// number, into the end of parsing.
				name1 = name1.substring(0, name1.lastIndexOf("."));
				// For "btn.png,0,32,64,32" this yields sheet "btn" with x 0, y 32, width 64 and
				// height 32.
				int x = Integer.parseInt((String)data.get(1));
				int y = Integer.parseInt((String)data.get(2));
				int w = Integer.parseInt((String)data.get(3));
				int h = Integer.parseInt((String)data.get(4));
				
				//Add sprite to sheet.
				Rectangle rect = new Rectangle(x, y, w, h);
				
				//Pass data to image sprite and create a new one if it doesn't exist.
				if(Resource.hasResource(name1))
				{
					ImageSprite sheet = (ImageSprite)Resource.getResource(name1);
					sheet.setSource(ci, rect);
				}
				else
				{
					new ImageSprite(name1, ci, rect);
				}
			}
		}
		catch(Exception e)
		{
			Logger.log(e.toString());
			Logger.logError(e);
		}			
	}

	/**
	 * Attempts to find a composite data file for specified image.
	 * @param imageFile Image file to do matching for.
	 */
	private File findMatchingFile(File imageFile)
	{
		// Matches on the name without extension. The first match in listFiles order wins, and that
		// order is not specified.
		File returnFile = null;
		CmpFileFilter cff = new CmpFileFilter(this, null);
		File dir = new File(imageFile.getParent());
		File[] possibles = dir.listFiles(cff);

		String fileName = imageFile.getName();
		String fileNameWOE = fileName.substring(0, fileName.lastIndexOf("."));

		for(int i=0; i<possibles.length; i++)
		{
			String currentFileName = possibles[i].getName();
			String cfnWOE = currentFileName.substring(0, currentFileName.lastIndexOf("."));
			if(cfnWOE.equals(fileNameWOE)) return possibles[i];
		}

		return returnFile;
	}

	/**
	 * Add buffer usage.
	 * @param image Image to add.
	 */
	public void addBufferUsage(Image image) throws RuntimeException
	{
		long size = 0;
		// Pixels, not bytes: a 1920x1080 image adds 2,073,600.
		size = image.getWidth(null) * image.getHeight(null);
		bufferUsage += size;

		Logger.log("ImageLoader: Added " + size + "px to total buffer usage.");

		// The usage is already added when this throws, so it stays counted. Reaching the limit
		// exactly also throws.
		if(bufferUsage >= bufferLimit)
		{
			throw new RuntimeException("ImageLoader: ****** WARNING: GOING OVER BUFFER LIMIT! ******");
		}
	}
	
	/**
	 * Remove buffer usage.
	 * @param image Image to remove.
	 */
	public void removeBufferUsage(Image image)
	{
		long size = 0;
		size = image.getWidth(null) * image.getHeight(null);
		bufferUsage -= size;

		Logger.log("ImageLoader: Removed " + size + "px from total buffer usage.");
	}

	/**
	 * Let listeners know about load progress.
	 */
	private void notifyProgress(float val)
	{
		// Load progress goes to scaleX and unload progress to scaleY, each running from 0 to 1.
		if(!notifyEnabled) return;
		for(int i=0; i<listeners.size(); i++)
		{ FloatScalable s = (FloatScalable)listeners.get(i); s.setScaleX(val); }
	}

	/**
	 * Let listeners know about unload progress.
	 */
	private void notifyUnloadProgress(float val)
	{
		if(!notifyEnabled) return;

		for(int i=0; i<listeners.size(); i++)
		{ FloatScalable s = (FloatScalable)listeners.get(i); s.setScaleY(val); }
	}

	private ArrayList tokenize(String value, String key)
	{
		//Tokenize line
		StringTokenizer st = new StringTokenizer(value, key);
		ArrayList tokens = new ArrayList();
		while(st.hasMoreTokens()) tokens.add(st.nextToken());
		return tokens;
	}

}
