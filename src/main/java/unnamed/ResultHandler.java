package unnamed;

import java.util.Hashtable;

/**
 * Every operation may throw any Exception, which callers must handle or pass on.
 */
public interface ResultHandler {

	public void execute(String name, Hashtable method)
			throws Exception;

	public void executeNamed(String name)
			throws Exception;

	public void start() throws Exception;

	public void stop() throws Exception;

	public void remove(String name) throws Exception;

}
