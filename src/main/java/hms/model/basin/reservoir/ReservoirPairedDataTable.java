package hms.model.basin.reservoir;

import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;

/**
 * Reservoir paired data table. Class to listen to data changes.
 */
public class ReservoirPairedDataTable extends PairedDataListener {
	private ReservoirRouting owner;
	/**
	 * Constructor.
	 * @param owner Reservoir
	 * @param table PairedDataTable.
	 */
	public ReservoirPairedDataTable(ReservoirRouting owner, PairedDataTable table) {
		super(table);
		
		this.owner = owner;
	}
	
	/**
	 * After dispose the owner is null, so any later event would throw.
	 */
	public void dispose() {
		super.dispose();

		this.owner = null;
	}
	public void contentsChanged() {
		this.owner.notifyModelChanged();

	}
	public void nameChanged(String newName) {
		this.owner.notifyModelChanged();
	}
	public void xUnitChanged(String newName) {
		this.owner.notifyModelChanged();

	}
	public void dataChanged(String newName, String newFilepath) {
		this.owner.notifyModelChanged();

	}
	public void rowsDeleted(int count) {
		this.owner.notifyModelChanged();

	}
	public void rowsChanged(int count) {
		this.owner.notifyModelChanged();

	}

}
