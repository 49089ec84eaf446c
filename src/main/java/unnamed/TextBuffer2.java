package unnamed;

/**
 * A fixed-size buffer of characters.
 */
class TextBuffer2
{
  public char[] buffer;
  public int length;
  final TabSeparatedReader owner;

  public TextBuffer2(TabSeparatedReader owner)
  {
     this.owner = owner;

    // Capacity of 50 characters
    buffer = new char[50];

    length = 0;
  }
}
