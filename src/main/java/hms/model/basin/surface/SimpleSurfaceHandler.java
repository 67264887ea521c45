package hms.model.basin.surface;

public class SimpleSurfaceHandler extends SurfaceHandler {
	public SimpleSurfaceHandler(hms.model.basin.GridCell2 element) {
		super(element);
	}
	/**
	 * Replaces the handler with a copy of the input; the input must be the
	 * subbasin's None surface, a NullSurfaceModel, or the cast fails.
	 */
	public void apply(SurfaceComponent in) {
		if (handler != null) {
			handler.dispose();
			handler = null;
		}
        handler = new NullSurfaceModel((NullSurfaceModel) in, in.basin);
		handler.setActive(true);
	}
}
