// Stand-in for an outside map display library: a closed polygon ring in world coordinates.
package hec.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorldRegion implements Cloneable {
	/** The vertices, as WorldPt. */
	public List pts = new ArrayList();

	/** Twice the signed area by the shoelace formula; positive when counterclockwise. */
	private double shoelace() {
		double sum = 0.0;
		int count = pts.size();
		for (int i = 0; i < count; i++) {
			WorldPt a = (WorldPt) pts.get(i);
			WorldPt b = (WorldPt) pts.get((i + 1) % count);
			sum += a.e * b.n - b.e * a.n;
		}
		return sum;
	}

	/** The area, positive for a clockwise ring (an outer ring) and negative for a hole. */
	public double getArea() {
		return -shoelace() / 2.0;
	}

	public boolean isClockwise() {
		return shoelace() < 0.0;
	}

	public void reversePts() {
		Collections.reverse(pts);
	}

	public WorldPt getCentroid() {
		double a = shoelace();
		int count = pts.size();
		if (a == 0.0) {
			WorldRect r = getWorldRectBounds();
			return new WorldPt((r.w + r.e) / 2.0, (r.n + r.s) / 2.0);
		}
		double cx = 0.0;
		double cy = 0.0;
		for (int i = 0; i < count; i++) {
			WorldPt p = (WorldPt) pts.get(i);
			WorldPt q = (WorldPt) pts.get((i + 1) % count);
			double cross = p.e * q.n - q.e * p.n;
			cx += (p.e + q.e) * cross;
			cy += (p.n + q.n) * cross;
		}
		return new WorldPt(cx / (3.0 * a), cy / (3.0 * a));
	}

	public WorldRect getWorldRectBounds() {
		WorldRect r = new WorldRect();
		for (int i = 0; i < pts.size(); i++)
			r.grow((WorldPt) pts.get(i));
		return r;
	}

	public boolean contains(WorldPt p) {
		boolean inside = false;
		int count = pts.size();
		for (int i = 0, j = count - 1; i < count; j = i++) {
			WorldPt a = (WorldPt) pts.get(i);
			WorldPt b = (WorldPt) pts.get(j);
			if ((a.n > p.n) != (b.n > p.n)
				&& p.e < (b.e - a.e) * (p.n - a.n) / (b.n - a.n) + a.e)
				inside = !inside;
		}
		return inside;
	}

	public Object clone() {
		WorldRegion copy = new WorldRegion();
		for (int i = 0; i < pts.size(); i++)
			copy.pts.add(new WorldPt((WorldPt) pts.get(i)));
		return copy;
	}
}
