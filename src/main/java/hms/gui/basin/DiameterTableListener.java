package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * This class enables the panel to respond to changes in its model.
 */
class DiameterTableListener extends DataEventAdapter {
	/**
	 * Refreshes the initial grade curve choices when diameter/percent tables change.
	 */
	public DiameterTableListener(final SedimentElementPanel owner, final SedimentElementPanel basinPanel,
			final PairedDataStore pds) {
		super(pds);
		this.owner = owner;
		panel = basinPanel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	/**
	 * The method called when a paired table is added to the paired data
	 * store.
	 * 
	 * @param pairedData The paired table added to the paired data store.
	 */
	@Override
	public void onRecordAdded(final PairedData pairedData) {
		try {
			// Other table types are ignored; a null type or argument ends in the swallowed
			// exception.
			if (pairedData.getType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
				if (panel != null) {
					panel.refreshInitGradeCurveLater();
				}
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when a paired table is removed from the paired data
	 * store.
	 * 
	 * @param pairedData The paired table removed from the paired data
	 *        store.
	 */
	@Override
	public void onRecordRemoved(final PairedData pairedData) {
		try {
			if (pairedData.getType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
				if (panel != null) {
					panel.refreshInitGradeCurveLater();
				}
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the name of a paired table is changed in the
	 * paired data store.
	 * 
	 * @param oldID The former identifier of the paired data.
	 * @param newData The new copy of the data.
	 */
	@Override
	public void onRecordChanged(final String oldID, final PairedData newData) {
		try {
			// The type is read from the renamed copy, which is the only data passed in.
			if (newData.getType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
				if (panel != null) {
					panel.refreshInitGradeCurveLater();
				}
			}
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	private SedimentElementPanel panel;
	final SedimentElementPanel owner;
}
