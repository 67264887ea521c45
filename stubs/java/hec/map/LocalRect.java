// Stand-in for an outside map display library: a rectangle in screen pixels.
package hec.map;

public class LocalRect {
	public int l;
	public int t;
	public int r;
	public int b;

	public LocalRect() {
	}

	public LocalRect(int l, int t, int r, int b) {
		this.l = l;
		this.t = t;
		this.r = r;
		this.b = b;
	}

	public LocalRect(LocalRect other) {
		init(other);
	}

	public LocalRect(LocalPt p1, LocalPt p2) {
		init(p1, p2);
	}

	public void init(LocalRect other) {
		l = other.l;
		t = other.t;
		r = other.r;
		b = other.b;
	}

	public void init(LocalPt p1, LocalPt p2) {
		l = p1.x;
		t = p1.y;
		r = p2.x;
		b = p2.y;
	}

	public void initToPoint(LocalPt p) {
		l = r = p.x;
		t = b = p.y;
	}

	/** Orders the edges so that l <= r and t <= b. */
	public void justify() {
		if (l > r) {
			int tmp = l;
			l = r;
			r = tmp;
		}
		if (t > b) {
			int tmp = t;
			t = b;
			b = tmp;
		}
	}

	public int width() {
		return r - l;
	}

	public int height() {
		return b - t;
	}

	public boolean contains(LocalPt p) {
		return p.x >= Math.min(l, r) && p.x <= Math.max(l, r) && p.y >= Math.min(t, b) && p.y <= Math.max(t, b);
	}

	public boolean intersects(LocalRect o) {
		return Math.min(o.l, o.r) <= Math.max(l, r) && Math.max(o.l, o.r) >= Math.min(l, r)
			&& Math.min(o.t, o.b) <= Math.max(t, b) && Math.max(o.t, o.b) >= Math.min(t, b);
	}
}
