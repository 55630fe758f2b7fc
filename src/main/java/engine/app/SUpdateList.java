package engine.app;

/**
 * One file of an update list: the version folder it is served from, its size and its name.
 */
public class SUpdateList
{
	public String Version;
	/**
	 * An int, so a listed file must stay under 2 GiB.
	 */
	public int FileSize;
	public String FileName;
}
