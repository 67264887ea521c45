// Stand-in for an outside map display library: converts between world and screen coordinates.
package hec.map;

public class MapScale {
	private LocalRect view = new LocalRect();
	private WorldPt origin = new WorldPt();
	private double unitsPerPixel = 1.0;
	private WorldRect region = new WorldRect();
	private boolean fitPending;

	public MapScale() {
	}

	public MapScale(MapScale other) {
		view = new LocalRect(other.view);
		origin = new WorldPt(other.origin);
		unitsPerPixel = other.unitsPerPixel;
		region = new WorldRect(other.region);
		fitPending = other.fitPending;
	}

	public LocalRect getViewRect() {
		return new LocalRect(view);
	}

	/** Sets the screen area; a fit asked for before the area had a size is done now. */
	public void setViewRect(LocalRect rect) {
		view = new LocalRect(rect);
		if (fitPending)
			showAll();
	}

	public WorldRect getRegionExtents() {
		return new WorldRect(region);
	}

	public void setRegionExtents(WorldRect rect) {
		if (rect != null)
			region = new WorldRect(rect);
	}

	public WorldPt getOrigin() {
		return new WorldPt(origin);
	}

	/** Centers the view on a world point; the flag is accepted for callers and changes nothing. */
	public void setOrigin(WorldPt center, boolean constrain) {
		origin = new WorldPt(center);
	}

	public double getUnitsPerPixel() {
		return unitsPerPixel;
	}

	/** Sets the zoom as a fraction of the view that shows the whole region. */
	public void setZoom(double zoom) {
		if (zoom > 0.0)
			unitsPerPixel = zoom * fullUnitsPerPixel();
	}

	private double fullUnitsPerPixel() {
		if (!region.isValid() || view.width() <= 0 || view.height() <= 0)
			return unitsPerPixel;
		double upp = Math.max(region.width() / view.width(), region.height() / view.height());
		return upp > 0.0 ? upp : unitsPerPixel;
	}

	/** Fits the whole region in the view. */
	public void showAll() {
		if (region.isValid())
			origin = new WorldPt((region.w + region.e) / 2.0, (region.n + region.s) / 2.0);
		fitPending = view.width() <= 0 || view.height() <= 0 || !region.isValid();
		if (!fitPending)
			unitsPerPixel = fullUnitsPerPixel();
	}

	/** Zooms so that the given screen rectangle fills the view. */
	public void zoomTo(LocalRect rect) {
		LocalRect r = new LocalRect(rect);
		r.justify();
		WorldPt center = lp2wp(new LocalPt((r.l + r.r) / 2, (r.t + r.b) / 2));
		if (r.width() > 0 && r.height() > 0 && view.width() > 0 && view.height() > 0)
			unitsPerPixel *= Math.max((double) r.width() / view.width(), (double) r.height() / view.height());
		origin = center;
	}

	public WorldRect getWorldRect() {
		return new WorldRect(x2e(view.l), y2n(view.t), x2e(view.r), y2n(view.b));
	}

	public int e2x(double e) {
		return (int) Math.round(view.l + view.width() / 2.0 + (e - origin.e) / unitsPerPixel);
	}

	public int n2y(double n) {
		return (int) Math.round(view.t + view.height() / 2.0 - (n - origin.n) / unitsPerPixel);
	}

	public double x2e(int x) {
		return origin.e + (x - view.l - view.width() / 2.0) * unitsPerPixel;
	}

	public double y2n(int y) {
		return origin.n - (y - view.t - view.height() / 2.0) * unitsPerPixel;
	}

	public WorldPt lp2wp(LocalPt p) {
		return new WorldPt(x2e(p.x), y2n(p.y));
	}

	public LocalPt wp2lp(WorldPt p) {
		return new LocalPt(e2x(p.e), n2y(p.n));
	}

	public LocalRect wr2lr(WorldRect r) {
		return new LocalRect(e2x(r.w), n2y(r.n), e2x(r.e), n2y(r.s));
	}
}
