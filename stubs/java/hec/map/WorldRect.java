// Stand-in for an outside map display library: a rectangle in world coordinates.
package hec.map;

public class WorldRect {
	public double w = Double.MAX_VALUE;
	public double e = -Double.MAX_VALUE;
	public double n = -Double.MAX_VALUE;
	public double s = Double.MAX_VALUE;

	/** An empty rectangle; it becomes valid once it grows. */
	public WorldRect() {
	}

	public WorldRect(double w, double n, double e, double s) {
		this.w = w;
		this.n = n;
		this.e = e;
		this.s = s;
	}

	public WorldRect(WorldRect other) {
		set(other);
	}

	/** A square of the given half size around a point. */
	public WorldRect(WorldPt center, double halfSize) {
		this(center.e - halfSize, center.n + halfSize, center.e + halfSize, center.n - halfSize);
	}

	public void set(WorldRect other) {
		if (other == null)
			return;
		w = other.w;
		e = other.e;
		n = other.n;
		s = other.s;
	}

	public void copy(WorldRect other) {
		set(other);
	}

	public void init(WorldRect other) {
		set(other);
	}

	public void init(double w, double n, double e, double s) {
		this.w = w;
		this.n = n;
		this.e = e;
		this.s = s;
	}

	public void init(WorldPt pt) {
		w = e = pt.e;
		n = s = pt.n;
	}

	public boolean isValid() {
		return w <= e && s <= n;
	}

	public double width() {
		return e - w;
	}

	public double height() {
		return n - s;
	}

	public void grow(WorldPt pt) {
		if (pt == null)
			return;
		w = Math.min(w, pt.e);
		e = Math.max(e, pt.e);
		s = Math.min(s, pt.n);
		n = Math.max(n, pt.n);
	}

	public void grow(WorldRect r) {
		if (r == null || !r.isValid())
			return;
		w = Math.min(w, r.w);
		e = Math.max(e, r.e);
		s = Math.min(s, r.s);
		n = Math.max(n, r.n);
	}

	public boolean contains(WorldPt pt) {
		return pt != null && pt.e >= w && pt.e <= e && pt.n >= s && pt.n <= n;
	}

	public boolean contains(WorldRect r) {
		return r != null && r.w >= w && r.e <= e && r.s >= s && r.n <= n;
	}

	public boolean intersects(WorldRect r) {
		return r != null && isValid() && r.isValid() && r.w <= e && r.e >= w && r.s <= n && r.n >= s;
	}

	public WorldRect getIntersection(WorldRect r) {
		if (!intersects(r))
			return new WorldRect();
		return new WorldRect(Math.max(w, r.w), Math.min(n, r.n), Math.min(e, r.e), Math.max(s, r.s));
	}

	public boolean equals(Object o) {
		if (!(o instanceof WorldRect))
			return false;
		WorldRect r = (WorldRect) o;
		return r.w == w && r.e == e && r.n == n && r.s == s;
	}

	public int hashCode() {
		return Double.hashCode(w) ^ Double.hashCode(e) * 7 ^ Double.hashCode(n) * 31 ^ Double.hashCode(s) * 131;
	}

	public String toString() {
		return "[w=" + w + ", n=" + n + ", e=" + e + ", s=" + s + "]";
	}
}
