package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class TransportStreamFilter implements FilenameFilter
{
	// instance variables

	private final int minIndex;
	private final int maxIndex;

	// constructor

	TransportStreamFilter(int minIndex, int maxIndex) {
		super();
		
		this.minIndex = minIndex;
		this.maxIndex = maxIndex;
	}
	
	// methods

	/**
	 * @see FilenameFilter.accept() for details
	 */
	public boolean accept(File directory, String fileName) {
		// file name for each transport stream ends with .m2t or .mts or .m2ts
		// Preceding the extension is an integer in the range [minIndex .. maxIndex]

		final int dotIndex = fileName.lastIndexOf(".");
		final int fileSlashIndex = fileName.lastIndexOf(File.separator);
		
		// Rejects names with no dot or a trailing dot, so the extension taken below is never
		// empty.
		if ((dotIndex < 0) || (dotIndex >= fileName.length() - 1)) {
			return false;
		}

		final int fromIndex;
		
		if (fileSlashIndex < 0) {
			fromIndex = 0;
		} else {
			fromIndex = fileSlashIndex;
		}
		
		String transportStreamIndex = fileName.substring(fromIndex, dotIndex);
		String transportStreamExtension = fileName.substring(dotIndex + 1);

		int index = -1;

		try {
			// Leading zeros are accepted, so "00012.m2ts" parses to 12. A leading sign also
			// parses, and the range check below then decides.
			index = Integer.parseInt(transportStreamIndex);
		} catch (NumberFormatException nfe) {
			// if the file does not contain a valid preceding integer, it isn't the file were interested in
			return false;
		}
		
		if (transportStreamExtension == null || transportStreamExtension.length() < 3) {
			return false;
		}

		if (index < minIndex || index > maxIndex) {
			return false;
		}

		// The match ignores case, so "12.MTS" is accepted when 12 lies in [minIndex .. maxIndex].
		if (!transportStreamExtension.equalsIgnoreCase("m2t") && !transportStreamExtension.equalsIgnoreCase("mts") && !transportStreamExtension.equalsIgnoreCase("m2ts")) {
			return false;
		}

		return true;
	}

	// end TransportStreamFilter
}
