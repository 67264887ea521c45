/*
 * Runnable that selects and saves a given grid name in the panel's tempGridBox, using the no-grid
 * placeholder when the name is empty or not found.
 */
package hms.gui.basin;

class TempGridUpdate implements Runnable {

	private final String itemToSelect;

	final private GridTempIndexPanel panel;

	TempGridUpdate(GridTempIndexPanel panel, final String itemName) {
		this.panel = panel;
		itemToSelect = itemName;
	}

	@Override
	public void run() {
		if (panel.closed) {
			return;
		}
		try {
			if ((itemToSelect != null) && (itemToSelect.length() > 0)) {
				panel.tempGridBox.setSelectedItem(itemToSelect);
				panel.tempGridBox.setSavedItem(itemToSelect);
				// A null selection here means the name was not in the list, so the saved item just
				// set is reset to match the placeholder.
				if (panel.tempGridBox.getSelectedItem() == null) {
					panel.tempGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
					panel.tempGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				}
			} else {
				panel.tempGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				panel.tempGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
			}
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
