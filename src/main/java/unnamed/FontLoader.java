package unnamed;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * FontLoader this class is used to load bluray fonts.
 */
public class FontLoader {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static FontLoader instance = null;

    /**
     * These fields are overwritten by readHeader for each file, so they only ever describe the
     * font loaded most recently.
     */
    private String basePath;
    private String fontId;
    private NamedImage font;
    private String compId;
    private int baseline;
    private int advance;

    /**
     * Constructor.
     */
    protected FontLoader()
    {
        try {
            // String.valueOf turns a missing property into the text "null" rather than throwing.
            // For example, a root of "/vfs" gives "/vfs/BDMV/JAR/00000" where the separator is
            // '/'.
            this.basePath = new StringBuffer(String.valueOf(System.getProperty("bluray.vfs.root"))).append(File.separator).append("BDMV").append(File.separator).append("JAR").append(File.separator).append("00000").toString();
		} catch (Exception e) {
			Logger.log(e.toString());
		}
    }
    /**
     * Returns the singleton FontLoader instance.
     *
     * @return the instance.
     */
    public static FontLoader getInstance()
    {
        if (instance == null) {
			instance = new FontLoader();
		}

        return instance;
    }

    /**
     * Loads all of the specified directory's fonts.
     *
     * @param dirPath path to directory.
     * @return true if success.
     */
    public boolean loadFonts(String dirPath)
    {
		File dir = new File(dirPath);

        // A missing, non-directory or unreadable path returns false before any font is touched,
        // and each case logs its own message.
        if (!isValidDirectory(dir)) {
			return false;
		}

        // Only files accepted by FontFileFilter are listed. loadFont still checks the ".fnt"
        // extension itself.
        File[] fontFiles = dir.listFiles(new FontFileFilter());

        int numFiles = fontFiles.length;

        if (numFiles == 0) {
            Logger.log(new StringBuffer().append("FontLoader: There are no fonts to load in ").append(dirPath).toString());
            return false;
        }

        // Fonts load in whatever order listFiles returns, which is not sorted.
        for (int i = 0; i < numFiles; i++) {
            loadFont(fontFiles[i]);

            float currentProgress = (float)(i + 1) / numFiles;
        }

        // This only asks the VM to reclaim the parse garbage once all files are done, and the VM
        // may ignore the request.
        System.gc ();

        return true;
    }

    /**
     * Loads a font file and creates a BitmapFont.
     * @param file file to load.
     */
    private void loadFont(File file)
    {
        // The extension check below is case-sensitive, so "MENU.FNT" is skipped with a log line.
        String filename = file.getName();

        Logger.log(new StringBuffer().append("FontLoader: Loading: ").append(filename).toString());

		// check for required file extension
        if (!filename.endsWith(".fnt")) {
            Logger.log("FontLoader: doLoad(): File to load is not a valid font file.");
            return;
        }

		XmlElement root = parseFile(file);
		if (root == null) {
			return;
		}

        // The image is named after the compId attribute: compId "menu" gives "menu.png", taken
        // from the same directory as the .fnt file.
        String imageFileName = new StringBuffer().append(root.getAttribute("compId")).append(".png").toString();

        // The image is loaded before readHeader, which fetches the sprite for the same compId
        // through Resource.
        ImageLoader.getInstance().loadImage(file.getParent(), imageFileName);

        readHeader(filename, root);

		// This must follow readHeader, because this.fontId is set there.
		HashMap chars = parseChars(root, this.fontId);
		HashMap kernings = parseKerning(root);

		// The header fields passed here are the ones readHeader just set for this file.
		BitmapFont f = new BitmapFont(font, fontId, chars, kernings, baseline, advance);
    }

    /**
     * Reads the .fnt's header info.
     *
     * @param fileName to load
     * @param root file root XmlElement
     */
    private void readHeader(String fileName, XmlElement root)
    {
        this.fontId = root.getAttribute("fontId");
        this.compId = root.getAttribute("compId");
        // parseInt throws NumberFormatException on a missing or non-numeric attribute, and nothing
        // in this class catches it.
        this.baseline = Integer.parseInt(root.getAttribute("baseline"));
        this.advance = Integer.parseInt(root.getAttribute("advance"));

        // retrieve font's image
        this.font = ((ImageSprite) Resource.getResource(this.compId)).getImage();
	}

	/**
     * Parses the fontChar nodes of the font file's xml document.
	 *
     * @param root file root XmlElement
	 * @param fontId of the font
     */
	private HashMap parseChars(XmlElement root, String fontId)
	{
		XmlElement[] children = root.getChildrenNamed("fontChar");
		HashMap chars = new HashMap();

		for (int i = 0; i < children.length; i++){
			Glyph glyph = new Glyph();

			// The unicode value is hex: "41" gives 'A'. The char cast keeps only the low 16 bits.
			char ch = (char) Integer.parseInt(children[i].getChild("unicode").getValue(), 16);
			glyph.setKeyChar(new Character(ch));

			glyph.setSourceX(Integer.parseInt(children[i].getChild("x").getValue()));
			glyph.setSourceY(Integer.parseInt(children[i].getChild("y").getValue()));
			glyph.setWidth(Integer.parseInt(children[i].getChild("width").getValue()));
			glyph.setHeight(Integer.parseInt(children[i].getChild("height").getValue()));
			glyph.setOffsetX(Integer.parseInt(children[i].getChild("leftBearing").getValue()));
			glyph.setOffsetY(Integer.parseInt(children[i].getChild("rightBearing").getValue()));

			// A later fontChar with the same character replaces the earlier glyph.
			chars.put(glyph.getKeyChar(), glyph);
		}

		return chars;
	}

	/**
     * Parses the kerningPair nodes of the font xml.
	 *
     * @param root file root XmlElement
     */
	private HashMap parseKerning(XmlElement root)
	{
		XmlElement[] children = root.getChildrenNamed("kerningPair");
		HashMap kerningPairs = new HashMap();

		for (int i = 0; i < children.length; i++){
			// The pair holds two hex codes: "41,56" gives 'A' and 'V'. Fewer than two tokens
			// throws IndexOutOfBoundsException.
			ArrayList chars = tokenize(children[i].getChild("pair").getValue(),",");

			char ch1 = (char) Integer.parseInt ((String)chars.get(0), 16);
			char ch2 = (char) Integer.parseInt ((String)chars.get(1), 16);

			// The key is the two-character string, such as "AV". adjVal is parsed as decimal, and
			// a repeated pair keeps the last value.
			kerningPairs.put(new StringBuffer().append(ch1).append(ch2).toString(), new Integer(children[i].getChild("adjVal").getValue()));
		}

		return kerningPairs;
    }

    /**
     * Parses the supplied font file.
     * 
     * @param file file to parse into an XML document.
     */
	private XmlElement parseFile(File file)
	{
		// parse the file
		try {
			// Any failure while opening or parsing is logged and turned into a null return.
			InputStreamReader is = EncodingFileReader.openReader(file);
			XmlTreeHandler handler = new XmlTreeHandler();

            XmlParser.parse (handler, is);
            is.close();

            return handler.getRoot();
           
		} catch (Exception e) {
            Logger.log(new StringBuffer().append("Fontloader:parseFont():").append(e.toString()).toString());
			Logger.logError(e);
			return null;
		}
	}
    
    /**
     * Private helper method used to check if a specified file is a valid directory.
     *
     * @param dir file to check.
     * @return true if file is valid directory.
     */
    private boolean isValidDirectory(File dir)
    {
        if (!dir.exists()) {
            Logger.log("FontLoader: Directory does not exist");
            return false;
        }
        else if (!dir.isDirectory()) {
            Logger.log("FontLoader: Path is not a directory");
            return false;
        }
        else if (!dir.canRead()) {
            Logger.log("FontLoader: Path cannot be read");
            return false;
        }

        return true;
    }

	/**
	 * StringTokenizer drops empty tokens: "41,,56" gives ["41", "56"].
	 */
	private ArrayList tokenize(String value, String delim)
	{
        StringTokenizer tokens = new StringTokenizer(value, delim);
        ArrayList list = new ArrayList();

        while (tokens.hasMoreTokens()) {
			list.add(tokens.nextToken());
		}

		return list;
    }
}
