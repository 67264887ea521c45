package hms.gui.basin;

import hms.Messages;

/**
 * Selects the initial grade curve in the combo box.
 */
class GradeCurveSelectTask implements Runnable {
	/**
	 * Event-thread task that selects the grade curve and records it as the original item.
	 */
	GradeCurveSelectTask(final SedimentElementPanel panel, final String gradeCurveTitle) {
		owner = panel;
		this.gradeCurveTitle = gradeCurveTitle;
	}

	@Override
	public void run() {
		if (owner.closed) {
			return;
		}
		// An empty or null title means no curve, so "none" is chosen.
		if (gradeCurveTitle != null && gradeCurveTitle.length() > 0) {
			owner.initGradeCurveCombo.setSelectedItem(gradeCurveTitle);
			owner.initGradeCurveCombo.setOriginalItem(gradeCurveTitle);
			// A null selection means the title is missing from the combo list; it falls back to
			// "none".
			if (owner.initGradeCurveCombo.getSelectedItem() == null) {
				owner.initGradeCurveCombo.setSelectedItem(Messages.getString("HLR_InitGradeCurve_None"));
				owner.initGradeCurveCombo.setOriginalItem(Messages.getString("HLR_InitGradeCurve_None"));
			}
		} else {
			owner.initGradeCurveCombo.setSelectedItem(Messages.getString("HLR_InitGradeCurve_None"));
			owner.initGradeCurveCombo.setOriginalItem(Messages.getString("HLR_InitGradeCurve_None"));
		}
	}

	final SedimentElementPanel owner;
	private final String gradeCurveTitle;
}
