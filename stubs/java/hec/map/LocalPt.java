// Stand-in for an outside map display library: a point in screen pixels.
package hec.map;

public class LocalPt {
	public int x;
	public int y;

	public LocalPt() {
	}

	public LocalPt(int x, int y) {
		init(x, y);
	}

	public void init(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
