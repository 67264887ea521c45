/*
 * Runnable that selects the given grid name in the cold content grid box and marks it as saved. A
 * null or empty name, or one that leaves nothing selected, selects and saves the no-grid entry. It
 * does nothing once the panel is closed.
 */
package hms.gui.basin;

class CcGridUpdate implements Runnable {

	private final String itemToSelect;

	final private GridTempIndexPanel panel;

	CcGridUpdate(GridTempIndexPanel panel, final String itemName) {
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
				panel.initCcGridBox.setSelectedItem(itemToSelect);
				panel.initCcGridBox.setSavedItem(itemToSelect);
				if (panel.initCcGridBox.getSelectedItem() == null) {
					panel.initCcGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
					panel.initCcGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				}
			} else {
				panel.initCcGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				panel.initCcGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
			}
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
