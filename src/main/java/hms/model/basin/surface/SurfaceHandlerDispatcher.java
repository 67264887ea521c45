/*
 * Picks the cell's handler from the incoming surface's method: a SIMPLE surface is copied, and any
 * method other than SIMPLE or GRIDDED_SIMPLE throws.
 */
package hms.model.basin.surface;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

public class SurfaceHandlerDispatcher extends SurfaceHandler {
	public SurfaceHandlerDispatcher(hms.model.basin.GridCell2 basin) {
		super(basin);
	}

	public void apply(SurfaceComponent in) {
		SurfaceMethod method = in.getSurfaceMethod();
		switch (method) {
			case SIMPLE : {
				replaceWithSimpleHandler((SimpleSurface) in);
				break;
			}
			case GRIDDED_SIMPLE : {
				// The error code loadGriddedSurface returns is dropped here.
				loadGriddedSurface((GriddedSimpleSurface) in);
				break;
			}
			default : {
                throw new java.lang.IllegalArgumentException("Surface type = " + method);
			}
		}

	}

    private void replaceWithSimpleHandler(SimpleSurface inSurface) {
		if (handler != null) {
			handler.dispose();
			handler = null;
		}
        handler = new SimpleSurface(inSurface, inSurface.basin);
		handler.setActive(true);
	}

	/**
	 * Builds a locked SimpleSurface whose capacity is this cell's grid value and whose initial
	 * storage is the gridded percent. The old handler is replaced even on failure. A missing grid
	 * value returns -1 without validation or a message; validation errors report 44800 with
	 * "col,row", such as "3,7", and return -1. Otherwise it returns 0.
	 */
	private int loadGriddedSurface(GriddedSimpleSurface in) {

		int errorCode = 0;
        SimpleSurface oh = new SimpleSurface(in.basin);
		oh.setActive(true);
		oh.setLocked(true);

		int col = basin.getColumn();
		int row = basin.getRow();

		double initStorageVal = in.getGridValue(col, row);
		if (initStorageVal == -3.4028234663852886E38) {
			errorCode = -1;
		}
		oh.setCapacity(new HecDouble(initStorageVal));
		oh.setInitialStorage(in.getCurrentValue().getValue());

		if (handler != null) {
			handler.dispose();
			handler = null;
		}

		handler = oh;

		if (errorCode < 0) {
			return errorCode;
		}

		// Check the handler
		int numErrors = handler.validate();
		if (numErrors > 0) {
			String gridCell = String.valueOf(col) + "," + String.valueOf(row);
			Object[] args = {gridCell};
			ErrorProcessor.notifyError(44800, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCode = -1;
		}
		return errorCode;
	}
}
