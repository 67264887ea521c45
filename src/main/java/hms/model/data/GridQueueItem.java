/*
 * Pairs a loaded grid with the status its read returned and the ParameterGrid that read it, for
 * passing through that grid's queue.
 */
package hms.model.data;

import hec.heclib.grid.GridData;
import hec.heclib.util.intContainer;

/**
 * Item used for grid load
 */
class GridQueueItem {
	public GridQueueItem(ParameterGrid owner, GridData grid, intContainer container)
	{   this.owner = owner;
		this.grid = grid;
		this.container = container;
	}

	final ParameterGrid owner;
	public GridData grid;
	public intContainer container;
}
