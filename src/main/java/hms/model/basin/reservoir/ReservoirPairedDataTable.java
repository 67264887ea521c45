/*
 * Listens to a paired data table and answers each change callback, whether reload, label,
 * description, key, index or count, by calling notifyModelChanged on the owning reservoir routing.
 */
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
	 * The owner is null after release, so the callbacks rely on release coming last.
	 */
	public void release() {
		super.release();

		this.owner = null;
	}
	public void reload() {
		this.owner.notifyModelChanged();

	}
	public void setLabel(String newName) {
		this.owner.notifyModelChanged();
	}
	public void setDescription(String newName) {
		this.owner.notifyModelChanged();

	}
	public void setKeyValue(String newName, String newFilepath) {
		this.owner.notifyModelChanged();

	}
	public void setIndex(int count) {
		this.owner.notifyModelChanged();

	}
	public void setCount(int count) {
		this.owner.notifyModelChanged();

	}

}
