/*
 * Filename filter that accepts only names ending in .png or .jpg; the match is case-sensitive, so
 * a name ending in .PNG is rejected.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
	
	final ImageLoader owner;
	
	ImageFileFilter(ImageLoader owner) {
		this.owner = owner;
	}

	public boolean accept(
			File file, 
			String filename
		) {
		if ( 
				!filename.endsWith(".png") && 
				!filename.endsWith(".jpg") 
			) {
			return false;
		}
		return true;
	}

}
