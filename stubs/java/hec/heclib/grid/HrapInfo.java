// Stand-in for an outside data library: the header of a grid on the HRAP projection.
package hec.heclib.grid;

public class HrapInfo extends GridInfo
{
	public HrapInfo() {
	}

	public HrapInfo(HrapInfo other) {
		super(other);
	}
}
