/*
 * Mirrors paired-data records in a data store onto the explorer tree, keyed by each record's X
 * record and paired-data type. After detach, explorer is null and all three handlers drop events
 * through the caught NullPointerException.
 */
package hms.gui.explorer;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;

public class TimeSeriesTreeListener
extends DataEventAdapter {
	private ExplorerPanel explorer;

	public TimeSeriesTreeListener(PairedDataStore webDataSet, ExplorerPanel explorer) {
		super(webDataSet);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void onRecordAdded(PairedData entry) {
		try {
			// An added record adds nodes for its X record and type.
			this.explorer.addPairedNodes(entry.getXRecord(), entry.getPairedDataType());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onRecordRemoved(PairedData entry) {
		try {
			// A removed record refreshes the series for its X record and type.
			this.explorer.refreshPairedSeries(entry.getXRecord(), entry.getPairedDataType());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onRecordChanged(String oldName, PairedData entry) {
		try {
			// oldName goes first so that the explorer can find the nodes stored under the name
			// used before the change.
			this.explorer.addPairedNodesKeyed(oldName, entry.getXRecord(), entry.getPairedDataType());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
