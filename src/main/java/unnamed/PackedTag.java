package unnamed;

/**
 * Three 8-bit characters packed into the low 24 bits of an int, e.g. 0x656e67 is "eng".
 */
public class PackedTag
{
	public static String packToString(int value)
	{
		char[] chars = { (char) ((value >> 16) & 0xff), (char) ((value >> 8) & 0xff), (char) (value & 0xff) };
		return new String(chars);
	}
}
