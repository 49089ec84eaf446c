/*
 * Read-only pair of a name string and a value string.
 */
package unnamed;

public class NamedValue
{
  private String name;
  private String value;
  
  public String getName()
  {
    return name;
  }
  
  public String getValue()
  {
    return value;
  }
}
