/*
 * Runnable that, when run, finds the label named "met_model" in the given panel through its
 * owner's findLabel and sets that label's text.
 */
package hms.gui.results;

import javax.swing.JPanel;

class MetModelLabelSetter implements Runnable {
	
	final OptimizerSummaryPanel owner;
	private final JPanel panel;
	private final String text;
	
	MetModelLabelSetter( final OptimizerSummaryPanel owner, final JPanel panel, final String text ) {
		this.owner = owner;
		this.panel = panel;
		this.text = text;
	}
	
	public void run() {
		owner.findLabel( panel, "met_model" ).setText( text );	
    }

}
