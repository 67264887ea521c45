package hms.gui.global;

import hms.Messages;
import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
	The global modified puls panel uses this class to listen
	for changes to the paired data list. The changes affect
	choices of Storage/Outflow and Stage/Flow tables that are
	available for assignment to modified puls routing.
	
	@see ModifiedPulsPanel
*/
class PairedTableListener extends DataEventAdapter {
	/**
	 * Set to null on dispose; the handlers below catch the NullPointerException from events that
	 * arrive after that.
	 */
	protected ModifiedPulsPanel panel;

	public PairedTableListener(ModifiedPulsPanel panel,
	PairedDataStore pairedDataStore) {
		super(pairedDataStore);
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		
		panel = null;
	}

	/**
		Called when a paired-data table is changed.
		
		@param pd the paired-data object
	*/
	@Override
	public void onRecordAdded(PairedData pd) {
		try {
		if (pd.getType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
			panel.updateOutflowTableChoices();
		} else if (pd.getType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
			panel.updateStageFlowTableChoices();
		}
		} catch (NullPointerException npe) {} // panel disposed of
	}

	/**
		Refreshes the table choices and resets reaches that refer
		to the given table to the no-table choice.
		
		@param pd the paired-data object
	*/
	@Override
	public void onRecordRemoved(PairedData pd) {
		try {
		if (pd.getType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
			panel.updateOutflowTableChoices();
			// Tell the panel to find any reaches using this table
			String noName =
			Messages.getString("Global_ModPuls_TableNoName");
			panel.renameOutflowTable(pd.getName(), noName);
		} else if (pd.getType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
			panel.updateStageFlowTableChoices();
			// Tell the panel to find any reaches using this table
			String noName =
			Messages.getString("Global_ModPuls_TableNoName");
			panel.renameStageFlowTable(pd.getName(), noName);
		}
		} catch (NullPointerException npe) {} // panel disposed of
	}
	
	/**
		Called when the name of a paired-data table is changed.
		
		@param oldName the old name
		@param pd the new value of the paired-data object
	*/
	@Override
	public void onRecordChanged(String oldName, PairedData pd) {
		try {
		if (pd.getType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
			panel.updateOutflowTableChoices();
			panel.renameOutflowTable(oldName, pd.getName());
		} else if (pd.getType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
			panel.updateStageFlowTableChoices();
			panel.renameStageFlowTable(oldName, pd.getName());
		}
		} catch (NullPointerException npe) {} // panel disposed of
	}
}
