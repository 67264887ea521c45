/*
 * Keeps a SedimentSwatReachPanel's diameter-table choices in step with a PairedDataStore. Only
 * records of type DIAMETER_PERCENT_TABLE are acted on: every add, remove or rename refreshes the
 * editor's choices, and a remove or rename also calls renameDiameterTable with the old and new
 * names.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

class DiameterPercentTableListener extends DataEventAdapter {

	protected SedimentSwatReachPanel editor;

	public DiameterPercentTableListener(SedimentSwatReachPanel owner,
			SedimentSwatReachPanel editor, PairedDataStore dataStore) {
		super(dataStore);
		this.owner = owner;
		this.editor = editor;
	}

	@Override
	public void detach() {
		super.detach();
		// With editor null, later callbacks throw NullPointerException inside their try blocks, so
		// they do nothing.
		editor = null;
	}

	@Override
	public void onRecordAdded(PairedData pd) {
		try {
			if (pd.getPairedDataType()
					.equals(PairedDataType.DIAMETER_PERCENT_TABLE))
				editor.refreshDiameterTableChoices();
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onRecordRemoved(PairedData pd) {
		try {
			if (pd.getPairedDataType()
					.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
				// Refreshes first, then passes the deleted table's name, pd.getXRecord(), to
				// renameDiameterTable together with the localized no-name label.
				editor.refreshDiameterTableChoices();
				editor.renameDiameterTable(pd.getXRecord(),
				// no-name is used when the diameter table gets deleted
						Messages.get("Global_SedimentSWATReach_TableNoName"));
			}
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onRecordChanged(String oldName, PairedData pd) {
		try {
			if (pd.getPairedDataType()
					.equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
				editor.refreshDiameterTableChoices();
				// oldName is the table's previous name and pd.getXRecord() its new one.
				editor.renameDiameterTable(oldName, pd.getXRecord());
			}
		} catch (NullPointerException npe) {
		}
	}

	final SedimentSwatReachPanel owner;
}
