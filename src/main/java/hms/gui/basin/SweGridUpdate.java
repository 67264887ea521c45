/*
 * Runnable that selects and saves a given grid name in the panel's initSweGridBox, using the
 * no-grid placeholder when the name is empty or not found.
 */
package hms.gui.basin;

class SweGridUpdate implements Runnable {

	private final String itemToSelect;

	final private GridTempIndexPanel panel;

	SweGridUpdate(GridTempIndexPanel panel, final String itemName) {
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
				panel.initSweGridBox.setSelectedItem(itemToSelect);
				panel.initSweGridBox.setSavedItem(itemToSelect);
				// A null selection here means the name was not in the list, so the saved item just
				// set is reset to match the placeholder.
				if (panel.initSweGridBox.getSelectedItem() == null) {
					panel.initSweGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
					panel.initSweGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				}
			} else {
				panel.initSweGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				panel.initSweGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
			}
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
