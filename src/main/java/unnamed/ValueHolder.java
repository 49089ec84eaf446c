/*
 * Mutable holder for one String, read and replaced through its accessors.
 */
package unnamed;

public class ValueHolder
{
	protected String value;

	public ValueHolder(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
}
