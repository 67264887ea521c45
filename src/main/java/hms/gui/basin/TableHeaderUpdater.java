/*
 * Relabels the first two columns of the panel's depth table from the given array, then repaints
 * the panel.
 */
package hms.gui.basin;

import javax.swing.table.TableColumnModel;

class TableHeaderUpdater implements Runnable {

	final FrequencyPanel panel;
	private final String[] headers;
	
	TableHeaderUpdater(FrequencyPanel panel, String[] headers) {
		this.panel = panel;
		this.headers = headers;
	}
    
    public void run() {
        TableColumnModel cm = 
        	this.panel.depthTable.getColumnModel();
		// headers must hold at least two strings and the column model at least two columns, or
		// these calls throw.
		cm.getColumn(0).setHeaderValue(headers[0]);
		cm.getColumn(1).setHeaderValue(headers[1]);
        panel.repaint();
    }	// run
	
}
