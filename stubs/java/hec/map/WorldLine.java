// Stand-in for an outside map display library: a polyline in world coordinates.
package hec.map;

import java.util.ArrayList;
import java.util.List;

public class WorldLine {
	/** The vertices, as WorldPt. */
	public List pts = new ArrayList();

	public WorldRect getBounds() {
		WorldRect r = new WorldRect();
		for (int i = 0; i < pts.size(); i++)
			r.grow((WorldPt) pts.get(i));
		return r;
	}

	/** True when the point lies within tol of any segment of the line. */
	public boolean nearPt(WorldPt p, double tol) {
		for (int i = 0; i < pts.size(); i++) {
			WorldPt a = (WorldPt) pts.get(i);
			WorldPt b = (i + 1 < pts.size()) ? (WorldPt) pts.get(i + 1) : a;
			if (segmentDistance(p, a, b) <= tol)
				return true;
		}
		return false;
	}

	static double segmentDistance(WorldPt p, WorldPt a, WorldPt b) {
		double dx = b.e - a.e;
		double dy = b.n - a.n;
		double len2 = dx * dx + dy * dy;
		double t = 0.0;
		if (len2 > 0.0)
			t = Math.max(0.0, Math.min(1.0, ((p.e - a.e) * dx + (p.n - a.n) * dy) / len2));
		double x = a.e + t * dx - p.e;
		double y = a.n + t * dy - p.n;
		return Math.sqrt(x * x + y * y);
	}
}
