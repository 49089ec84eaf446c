package unnamed;

import net.rcdb.bdlive.BDLiveRelay;

/*
 * Checks whether the clips of a playlist of an update
 * fit into the free storage space.
 * 
 * @param updateId Id of the update.
 * @param playlistId Id of playlist referenced.
 * @param rcdb the relay to query the clip properties from
 */
public class ClipSizeCheck {
	/**
	 * Returns false if the clip count is missing or non-numeric, or if any size is non-numeric. A
	 * missing size counts as 0.
	 */
	public static boolean hasEnoughClips(final int updateId, final int playlistId, final BDLiveRelay rcdb) {
		final String t = new StringBuffer("rcdb.vfs.update.")
			.append(updateId)
			.append(".ppl.")
			.append(playlistId)
			.append(".clipcount").toString();
		String val = rcdb.getProperty(t);
		
		int numClips = -1;
		if (val != null) {
			try {
				numClips = Integer.parseInt(val);
			} catch (NumberFormatException nfe) {
				return false;
			}
		}
		else
			return false;

		// long, so several clips of a gigabyte or more do not overflow the total.
		long totalClipSize = 0;
		long clipSize;
		final char prefix[] = "rcdb.vfs.update.".toCharArray();
		final StringBuffer clipString = new StringBuffer(128);
		clipString.append(prefix);
		clipString.append(updateId);
		clipString.append(".ppl.");
		clipString.append(playlistId);
		clipString.append(".clip.");
		// pos marks where the clip index starts, and setLength(pos) trims back to it; e.g. update
		// 3, playlist 7, clip 0 gives "rcdb.vfs.update.3.ppl.7.clip.0.size".
		final int pos = clipString.length(); 
		for (int i = 0; i < numClips; i++) {
			clipString.append(i).append(".size");
			val = rcdb.getProperty(clipString.toString());
			if (val != null) {
				try {
					clipSize = Long.parseLong(val);
				} catch (NumberFormatException nfe) {
					return false;
				}
				totalClipSize += clipSize;
			}
			clipString.setLength(pos);
		}
		
		// The comparison is strict, so a total equal to the free space fails; zero clips pass
		// whenever free space is positive.
		if (totalClipSize < StorageUtil.getFreeSpace())
			return true;
		return false;
	}
}
