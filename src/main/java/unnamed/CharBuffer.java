package unnamed;

/**
 * Character buffer state kept for a cache owner.
 */
class CharBuffer {
	
	/**
	 * Read, write and mark positions into a fixed 1024-char buffer. All start at 0.
	 */
	final TabSeparatedReader source;
	public char buffer[];

	public int readPos;
	public int writePos;
	public int markPos;
	public int length;
	
	public CharBuffer(TabSeparatedReader owner) {
		
		this.source = owner;
		buffer = new char[1024];
		this.readPos = 0;
		this.writePos = 0;
		this.markPos = 0;
		this.length = 0;

	}
	
}
