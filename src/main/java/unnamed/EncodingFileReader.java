package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Opens files as readers whose charset comes from XML encoding detection. Every failure is logged
 * and turns into a null return instead of an exception.
 */
public class EncodingFileReader {

    /**
     * Opens an InputStreamReader to read from the specified file.
     */
    public static InputStreamReader openReader(String filename) {
        try {
            return openReader(new FileInputStream(filename));
        } catch (Exception e) {
            Logger.log("Error reading file " + filename, 2);
            return null;
        }
    }

    /**
     * Opens an InputStreamReader to read from the specified file.
     */
    public static InputStreamReader openReader(File file) {
        try {
            return openReader(new FileInputStream(file));
        } catch (Exception e) {
            Logger.logError(e);
            Logger.log("Error reading file."
                    + file.getName(), 2);
            return null;
        }
    }

    /**
     * Wraps the stream in a reader using the detected encoding, or US-ASCII
     * if detection fails.
     */
    private static InputStreamReader openReader(FileInputStream file) {
        try {
            BufferedInputStream in = new BufferedInputStream(file);
            Object xmlDetector = null;

            String encoding;
            try {
                encoding = XmlEncodingDetector.detectEncoding(in);
            } catch (RuntimeException re) {
                Logger.logError(re);
                encoding = "US-ASCII";
            }
            return new InputStreamReader(in, encoding);
        } catch (Exception e) {
            Logger.log("Error reading file.", 2);
        }
        return null;
    }
}
