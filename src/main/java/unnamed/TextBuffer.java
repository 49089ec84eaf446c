package unnamed;

/**
 * A utility class to allow for use of character buffers with exposed count.
 */
class TextBuffer
{
	public char buffer[];
	public int count;
	final TabSeparatedReader owner;
	
	public  TextBuffer(TabSeparatedReader owner)
	{
		this.owner = owner;
		// Starts with room for 500 chars; count marks how many are in use, beginning at none.
		buffer = new char[500];
		count = 0;
	}
}
