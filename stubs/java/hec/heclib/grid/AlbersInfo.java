// Stand-in for an outside data library: the header of a grid on an Albers equal-area projection.
package hec.heclib.grid;

public class AlbersInfo extends GridInfo
{
	public AlbersInfo() {
	}

	public AlbersInfo(AlbersInfo other) {
		super(other);
	}
}
