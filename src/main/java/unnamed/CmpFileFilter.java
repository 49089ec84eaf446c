/*
 * Accepts a file name only when it ends in ".cmp", compared case-sensitively; the stored loader
 * and the second constructor argument play no part in the decision.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class CmpFileFilter implements FilenameFilter {

    final ImageLoader loader;

    private CmpFileFilter(ImageLoader loader) {
        this.loader = loader;
    }

    public boolean accept(File f, String name) {
        if (name.endsWith(".cmp"))
            return true;
        return false;
    }

    CmpFileFilter(ImageLoader loader, CmpFileFilter other) {
        this(loader);
    }

}
