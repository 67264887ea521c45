/*
 * Sets the enabled state of every field, grid combo and chooser button on the soil moisture panel
 * in one pass. Given permission, plain fields are enabled, and each combo together with its button
 * is enabled only when its list holds more than the no-grid entry. Without permission, everything
 * is disabled. Each widget group sits in its own try block, so a null widget skips only that group
 * and the rest are still updated.
 */
package hms.gui.basin;

/**
 * Enables or disables the soil moisture panel's editors on the Swing
 * thread.
 */
class LinkedGridsEnabler implements Runnable {
	final GriddedSoilMoisturePanel owner;
	/**
	 * Whether editing is allowed, as decided by the caller.
	 */
	private final boolean permitted;

	LinkedGridsEnabler(GriddedSoilMoisturePanel panel,
			boolean avaliable) {
		this.owner = panel;
		this.permitted = avaliable;
	}


	/**
	 * Update the gui components on the thread run by the swing
	 * dispatcher.
	 */
	@Override
	public void run() {
		if(permitted == true) {
			try {
				// A size of 1 means only the no-grid entry is listed, so there is nothing to pick
				// and the combo and its button stay disabled; with two grids the size is 3 and
				// both are enabled.
				if(owner.infilGrid.getModel().getSize() > 1) {
					owner.infilGrid.setEnabled(true);
					owner.infilButton.setEnabled(true);
				}
				else {
					owner.infilGrid.setEnabled(false);
					owner.infilButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				// Text fields have no list to check, so permission alone enables them.
				owner.initialSoilField.setEnabled(true);
			}
			catch(NullPointerException npe){}

			try {
				// Same size rule as above: more than one entry is needed before the combo and its
				// chooser button can be used.
				if(owner.maxSoilGrid.getModel().getSize() > 1) {
					owner.maxSoilGrid.setEnabled(true);
					owner.maxSoilButton.setEnabled(true);
				}
				else {
					owner.maxSoilGrid.setEnabled(false);
					owner.maxSoilButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				if(owner.tensionGrid.getModel().getSize() > 1) {
					owner.tensionGrid.setEnabled(true);
					owner.tensionButton.setEnabled(true);
				}
				else {
					owner.tensionGrid.setEnabled(false);
					owner.tensionButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				if(owner.soilPercGrid.getModel().getSize() > 1) {
					owner.soilPercGrid.setEnabled(true);
					owner.soilPercButton.setEnabled(true);
				}
				else {
					owner.soilPercGrid.setEnabled(false);
					owner.soilPercButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				// Enabled without a size check, like the other plain fields.
				owner.gw1Field.setEnabled(true);
			}
			catch(NullPointerException npe){}

			try {
				if(owner.gw1StoreGrid.getModel().getSize() > 1) {
					owner.gw1StoreGrid.setEnabled(true);
					owner.gw1StoreButton.setEnabled(true);
				}
				else {
					owner.gw1StoreGrid.setEnabled(false);
					owner.gw1StoreButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				if(owner.gw1PercGrid.getModel().getSize() > 1) {
					owner.gw1PercGrid.setEnabled(true);
					owner.gw1PercButton.setEnabled(true);
				}
				else {
					owner.gw1PercGrid.setEnabled(false);
					owner.gw1PercButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				// This is the combo that CoefficientGridListRefresher rebuilds, so its size
				// reflects the latest storage coefficient grid list.
				if(owner.gw1CoefGrid.getModel().getSize() > 1) {
					owner.gw1CoefGrid.setEnabled(true);
					owner.gw1CoefButton.setEnabled(true);
				}
				else {
					owner.gw1CoefGrid.setEnabled(false);
					owner.gw1CoefButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				owner.gw2Field.setEnabled(true);
			}
			catch(NullPointerException npe){}

			try {
				if(owner.gw2StoreGrid.getModel().getSize() > 1) {
					owner.gw2StoreGrid.setEnabled(true);
					owner.gw2StoreButton.setEnabled(true);
				}
				else {
					owner.gw2StoreGrid.setEnabled(false);
					owner.gw2StoreButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				if(owner.gw2PercGrid.getModel().getSize() > 1) {
					owner.gw2PercGrid.setEnabled(true);
					owner.gw2PercButton.setEnabled(true);
				}
				else {
					owner.gw2PercGrid.setEnabled(false);
					owner.gw2PercButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}

			try {
				// The second groundwater coefficient combo follows the same more-than-one rule as
				// the first.
				if(owner.gw2CoefGrid.getModel().getSize() > 1) {
					owner.gw2CoefGrid.setEnabled(true);
					owner.gw2CoefButton.setEnabled(true);
				}
				else {
					owner.gw2CoefGrid.setEnabled(false);
					owner.gw2CoefButton.setEnabled(false);
				}
			}
			catch(NullPointerException npe){}
		}
		else {
			// When editing is not permitted, list sizes are ignored and every editor is turned
			// off.
			try {
				// Each combo is disabled together with its chooser button, so the dialog cannot be
				// opened for a locked combo.
				owner.infilGrid.setEnabled(false);
				owner.infilButton.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.initialSoilField.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.maxSoilGrid.setEnabled(false);
				owner.maxSoilButton.setEnabled(false);
			}
			catch(NullPointerException npe){}


			try {
				owner.tensionGrid.setEnabled(false);
				owner.tensionButton.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.soilPercGrid.setEnabled(false);
				owner.soilPercButton.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				// The separate try blocks mean that a missing field earlier in the sequence does
				// not stop the fields after it.
				owner.gw1Field.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.gw1StoreGrid.setEnabled(false);
				owner.gw1StoreButton.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.gw1PercGrid.setEnabled(false);
				owner.gw1PercButton.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.gw1CoefGrid.setEnabled(false);
				owner.gw1CoefButton.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.gw2Field.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.gw2StoreGrid.setEnabled(false);
				owner.gw2StoreButton.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				owner.gw2PercGrid.setEnabled(false);
				owner.gw2PercButton.setEnabled(false);
			}
			catch(NullPointerException npe){}

			try {
				// Last group; a null here is swallowed like the others.
				owner.gw2CoefGrid.setEnabled(false);
				owner.gw2CoefButton.setEnabled(false);
			}
			catch(NullPointerException npe){}
		}
	} // run
} // LinkedGridsEnabler
