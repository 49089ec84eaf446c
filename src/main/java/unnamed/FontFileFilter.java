/*
 * Accepts directory entries whose name ends in ".fnt", case-sensitively, ignoring the directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class FontFileFilter implements FilenameFilter {
	FontFileFilter() {
	}

	public boolean accept(File dir, String name) {
		if (name.endsWith(".fnt")) return true;
		return false;
	}
}
