/*
 * Relabels the width and side labels of a kinematic wave collection panel for the selected shape,
 * appending the units of the matching channel parameter, then lays the panel out again. It reads
 * the channel at the owner's index from the owner's transform, and does nothing once the owner has
 * closed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.KWShape;
import hms.model.basin.transform.ChannelTransform;

class WidthLabelsUpdater implements Runnable {

	final KwCollectPanel owner;

	WidthLabelsUpdater(KwCollectPanel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.closed) return;

		ChannelTransform tt = this.owner.transform.getChannel(this.owner.index);
		KWShape shape = this.owner.getShape();

		// Circular labels the width field as a diameter, deep and rectangle as a width, and
		// trapezoid as a bottom width plus the side label. Triangle puts the side text on the
		// width label itself. Width texts take the first parameter's units and side texts the
		// second's. Any other shape changes no label but still relayouts.
		if (shape.equals(KWShape.CIRCULAR)) {
			// Update labels.
			String s1 = Messages.getString("TKW_Collect_Diameter_L") + " (" + tt.getFirst().getUnits() + ")";
			this.owner.widthLabel.setLabelText(s1);
			this.owner.widthLabel.setToolTipText(Messages.getString("TKW_Collect_Diameter_TT"));
		} else if (shape.equals(KWShape.DEEP)) {
			// Update labels.
			String s1 = Messages.getString("TKW_Collect_Width_L") + " (" + tt.getFirst().getUnits() + ")";
			this.owner.widthLabel.setLabelText(s1);
			this.owner.widthLabel.setToolTipText(Messages.getString("TKW_Collect_Width_TT"));
		} else if (shape.equals(KWShape.RECTANGLE)) {
			// Update labels.
			String s1 = Messages.getString("TKW_Collect_Width_L") + " (" + tt.getFirst().getUnits() + ")";
			this.owner.widthLabel.setLabelText(s1);
			this.owner.widthLabel.setToolTipText(Messages.getString("TKW_Collect_Width_TT"));
		} else if (shape.equals(KWShape.TRAPEZOID)) {
			// Update labels.
			String s1 = Messages.getString("TKW_Collect_Bwidth_L") + " (" + tt.getFirst().getUnits() + ")";
			this.owner.widthLabel.setLabelText(s1);
			this.owner.widthLabel.setToolTipText(Messages.getString("TKW_Collect_Bwidth_TT"));

			String s2 = Messages.getString("TKW_Collect_Side_L") + " (" + tt.getSecond().getUnits() + ")";
			this.owner.sideLabel.setLabelText(s2);
			this.owner.sideLabel.setToolTipText(Messages.getString("TKW_Collect_Side_TT"));
		} else if (shape.equals(KWShape.TRIANGLE)) {
			// Update labels.
			String s2 = Messages.getString("TKW_Collect_Side_L") + " (" + tt.getSecond().getUnits() + ")";
			this.owner.widthLabel.setLabelText(s2);
			this.owner.widthLabel.setToolTipText(Messages.getString("TKW_Collect_Side_TT"));
		}

		// Update the display.
		this.owner.invalidate();
		this.owner.validate();
		this.owner.repaint();
	}
}
