/*
 * Runnable that selects the given grid name in the cold content ATI grid box and records it as the
 * saved item. A null or empty name, or a name that leaves the box with no selection, selects and
 * saves the no-grid entry instead. It does nothing once the panel is closed.
 */
package hms.gui.basin;

class CcAtiGridUpdate implements Runnable {

	private final String itemToSelect;

	final private GridTempIndexPanel panel;

	CcAtiGridUpdate(GridTempIndexPanel panel, final String itemName) {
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
				panel.initCcAtiGridBox.setSelectedItem(itemToSelect);
				panel.initCcAtiGridBox.setSavedItem(itemToSelect);
				if (panel.initCcAtiGridBox.getSelectedItem() == null) {
					panel.initCcAtiGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
					panel.initCcAtiGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				}
			} else {
				panel.initCcAtiGridBox.setSelectedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
				panel.initCcAtiGridBox.setSavedItem(hms.Messages.getString("GridTempIndex_NoGrid"));
			}
		} catch (java.lang.NullPointerException nex) {
		}
	}
}
