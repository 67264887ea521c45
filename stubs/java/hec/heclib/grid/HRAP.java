// Stand-in for an outside data library: a cell position on the HRAP grid.
package hec.heclib.grid;

public class HRAP
{
	public double x;
	public double y;

	public HRAP() {
	}
}
