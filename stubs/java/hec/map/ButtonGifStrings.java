// Stand-in for an outside map display library: describes a map tool button and its mouse adapter.
package hec.map;

public class ButtonGifStrings {
	public String up;
	public String down;
	public String over;
	public String on;
	public boolean borderPainted;
	/** Class name of the MapMouseAdapter the tool installs. */
	public String adapter;
	public String toolTipText;
}
