/*
 * Builds property key strings by joining a fixed dotted prefix, a numeric id and a dotted suffix;
 * each call returns a new string and keeps no state. Update keys take a uid and may nest a
 * playlist index and a clip index, video keys take a vid, and the last two take an oid under a
 * third prefix. The int is appended in decimal, so a negative id puts a minus sign inside the key.
 */
package unnamed;

public class PropertyKeys
{
    public static String sizeKey(int uid)
    {
        // For uid 5 this yields rcdb.vfs.update.5.size; the other uid-only keys differ only in the
        // final segment.
        return new StringBuffer().append("rcdb.vfs.update.").append(uid).append(".size").toString();
    }

    public static String pplCountKey(int uid)
    {
        return new StringBuffer().append("rcdb.vfs.update.").append(uid).append(".pplcount").toString();
    }

    public static String directoryKey(int uid)
    {
        return new StringBuffer().append("rcdb.vfs.update.").append(uid).append(".directory").toString();
    }

    public static String versionKey(int uid)
    {
        return new StringBuffer().append("rcdb.vfs.update.").append(uid).append(".version").toString();
    }

    public static String playlistDurationKey(int vid)
	{
        // Vid 3 yields vault.video.3.playlist.duration.
        return new StringBuffer().append("vault.video.").append(vid).append(".playlist.duration").toString();
    }

    public static String playlistIdKey(int vid)
	{
        return new StringBuffer().append("vault.video.").append(vid).append(".playlist.id").toString();
    }

    public static String videoTypeKey(int vid)
	{
        return new StringBuffer().append("vault.video.").append(vid).append(".type").toString();
    }

    public static String clipCountKey(int uid, int pplIndex)
	{
        // Uid 5 and playlist index 2 yield rcdb.vfs.update.5.ppl.2.clipcount.
        return new StringBuffer().append("rcdb.vfs.update.").append(uid).append(".ppl.").append(pplIndex).append(".clipcount").toString();
    }

    public static String aspectKey(int vid)
    {
        return new StringBuffer().append("vault.video.").append(vid).append(".aspect").toString();
    }

    public static String subtitleStreamKey(int vid)
    {
        return new StringBuffer().append("vault.video.").append(vid).append(".subtitle.stream").toString();
    }

    public static String clipSourceKey(int uid, int pplIndex, int clipIndex)
    {
        // Uid 5, playlist 2 and clip 0 yield rcdb.vfs.update.5.ppl.2.clip.0.source; clipTargetKey
        // builds the same path ending in target.
        return new StringBuffer().append("rcdb.vfs.update.").append(uid).append(".ppl.").append(pplIndex).append(".clip.").append(clipIndex).append(".source").toString();
    }

    public static String clipTargetKey(int uid, int pplIndex, int clipIndex)
    {
        return new StringBuffer().append("rcdb.vfs.update.").append(uid).append(".ppl.").append(pplIndex).append(".clip.").append(clipIndex).append(".target").toString();
    }

    public static String statusKey(int uid)
    {
        return new StringBuffer().append("rcdb.vfs.update.").append(uid).append(".status").toString();
    }

    public static String titleKey(int oid)
    {
        return new StringBuffer().append("disney.vault.").append(oid).append(".title").toString();
    }

    public static String nameKey(int oid)
    {
        return new StringBuffer().append("disney.vault.").append(oid).append(".name").toString();
    }   
}
