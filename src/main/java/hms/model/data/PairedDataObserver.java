package hms.model.data;

/**
 * The notices a paired data store sends to its observers when a table is added, removed or
 * renamed.
 */
public interface PairedDataObserver {
	public void onRecordAdded(PairedData record);
	public void onRecordRemoved(PairedData record);
	public void onRecordChanged(String oldName, PairedData record);
}
