package hms.model.basin.surface;

public class SimpleSurfaceHandler extends SurfaceHandler {
	public SimpleSurfaceHandler(hms.model.basin.GridCell2 element) {
		super(element);
	}
	/**
	 * Replaces the handler with a copy of the input; the input must be a SimpleSurface or the
	 * cast fails.
	 */
	public void apply(SurfaceComponent in) {
		if (handler != null) {
			handler.dispose();
			handler = null;
		}
        handler = new SimpleSurface((SimpleSurface) in, in.basin);
		handler.setActive(true);
	}
}
