// Stand-in for an outside map display library: a point in world coordinates.
package hec.map;

public class WorldPt {
	public double e;
	public double n;

	public WorldPt() {
	}

	public WorldPt(double e, double n) {
		this.e = e;
		this.n = n;
	}

	public WorldPt(WorldPt other) {
		this(other.e, other.n);
	}

	public boolean equals(Object o) {
		return o instanceof WorldPt && ((WorldPt) o).e == e && ((WorldPt) o).n == n;
	}

	public int hashCode() {
		return Double.hashCode(e) * 31 + Double.hashCode(n);
	}

	public String toString() {
		return "(" + e + ", " + n + ")";
	}
}
