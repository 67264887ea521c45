/*
 * Selects a named liquid water grid in a GridTempIndexPanel's box and records it as the saved
 * item, and does nothing once the panel is closed.
 */
package hms.gui.basin;

class LwGridUpdate implements Runnable {

	private final String itemToSelect;

	final private GridTempIndexPanel panel;

	LwGridUpdate(GridTempIndexPanel panel, final String itemName) {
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
				panel.initLwGridBox.setSelectedItem(itemToSelect);
				panel.initLwGridBox.setSavedItem(itemToSelect);
				// If the box reports no selection after the name is set, the no-grid placeholder
				// replaces both the selection and the saved item.
				if (panel.initLwGridBox.getSelectedItem() == null) {
					panel.initLwGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
					panel.initLwGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				}
			} else {
				// A null or empty name selects the placeholder.
				panel.initLwGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				panel.initLwGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
			}
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
