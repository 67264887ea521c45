/*
 * Base for per-grid-cell surface handlers: it holds the cell and the one SurfaceComponent in use,
 * which subclasses replace in apply and dispose releases. getMethod reports UNSPECIFIED while no
 * handler is set.
 */
package hms.model.basin.surface;

/**
 * 
 * Handler to dispatch to surface type regardless of
 * surface methods used in scheme.
 * 
 */
public abstract class SurfaceHandler {
    protected hms.model.basin.GridCell2 basin;
	protected SurfaceComponent handler;
    protected SurfaceHandler(hms.model.basin.GridCell2 basin) {
		this.basin = basin;
	}

	public void dispose() {
		basin = null;
		if (handler != null) {
			handler.dispose();
		}
		handler = null;
	}
	public abstract void apply(SurfaceComponent surface);

	public SurfaceMethod getMethod() {
		if (handler != null) {
			return handler.getSurfaceMethod();
		}
		return SurfaceMethod.UNSPECIFIED;
	}

    public SurfaceComponent getHandler() {
		return handler;
	}

	/**
	 * Requires apply to have set a handler first.
	 */
	public double getHandlerValue() {
		return handler.getArea();
	}
}
