/*
 * Picks a charset name for an XML stream from its first four bytes, matching either byte order
 * marks or the bytes of an unmarked header, then leaves the stream just past any mark. It relies
 * on the stream supporting mark and reset, and throws a RuntimeException when no pattern matches.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class XmlEncodingDetector
{
  /**
   * Detects the encoding from the byte order mark or the first bytes of the
   * xml header, and leaves the stream positioned after any byte order mark.
   */
  public static String detectEncoding(InputStream stream)
    throws IOException
  {
    String encoding = null;
    int i = 0;
    // The reset below returns here after the four header bytes are read.
    stream.mark(4);
    byte[] header = new byte[4];
    stream.read(header, 0, 4);
    // Bytes are signed, so 0xEF is -17, and i counts the mark bytes to skip afterwards.
    switch (header[0])
    {
    case -17: 
      if ((header[1] == -69) && (header[2] == -65))
      {
        encoding = "UTF-8";
        i = 3;
      }
      break;
    case -1: 
      // The four-byte UTF-32LE mark is tested before the two-byte UTF-16LE mark because the latter
      // is its prefix.
      if ((header[1] == -2) && (header[2] == 0) && (header[3] == 0))
      {
        encoding = "UTF-32LE";
        i = 4;
      }
      else if (header[1] == -2)
      {
        encoding = "UTF-16LE";
        i = 2;
      }
      break;
    case -2: 
      if (header[1] == -1)
      {
        encoding = "UTF-16BE";
        i = 2;
      }
      break;
    case 76: 
      if ((header[1] == 111) && (header[2] == -89) && (header[3] == -108))
      {
        encoding = "CP037";
        i = 0;
      }
      break;
    case 0: 
      if ((header[1] == 0) && (header[2] == -2) && (header[3] == -1))
      {
        encoding = "UTF_32BE";
        i = 4;
      }
      else if ((header[1] == 0) && (header[2] == 0) && (header[3] == 60))
      {
        encoding = "UTF_32BE";
        i = 0;
      }
      else if ((header[1] == 60) && (header[2] == 0) && (header[3] == 63))
      {
        encoding = "UTF-16BE";
        i = 0;
      }
      break;
    case 60: 
      if ((header[1] == 0) && (header[2] == 0) && (header[3] == 0))
      {
        encoding = "UTF_32LE";
        i = 0;
      }
      else if ((header[1] == 0) && (header[2] == 63) && (header[3] == 0))
      {
        encoding = "UTF-16LE";
        i = 0;
      }
      else if ((header[1] == 63) && (header[2] == 120) && (header[3] == 109))
      {
        // An xml header with no byte order mark is read as UTF-8, the xml default, which
        // covers ASCII.
        encoding = "UTF-8";
        i = 0;
      }
      break;
    }
    if (encoding == null) {
      throw new RuntimeException("Unable to determine xml file encoding. (Make sure first line is xml header ex: <?xml version=\"1.0\" encoding=\"UTF-8\"?> ");
    }
    stream.reset();
    // Rereads from the start and discards i bytes, so a three-byte UTF-8 mark is consumed while an
    // unmarked header stays unread.
    while (i-- > 0) {
      stream.read();
    }
    return encoding;
  }
}
