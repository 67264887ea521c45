/*
 * Event-thread task that rebuilds the loss-rate panel's three field labels from their message
 * texts and the current loss rate's units, then lays the panel out again. Without an active loss
 * rate each label ends in empty parentheses, while with one, units of mm end it with " (mm)".
 */
package hms.gui.basin;

import hms.Messages;

class RefreshLabelsTask implements Runnable {
    final LossRatePanel panel;

    RefreshLabelsTask(LossRatePanel panel) {
        this.panel = panel; 
    }

    @Override
	public void run() {
        String labelText;
        String tempText = Messages.getString("LIC_Init_L");
        if (panel.lossRate != null && panel.lossRate.isActive()) {
            labelText = tempText.concat(" ("+panel.lossRate.getInitialLossValue().getUnits()+")");
        }
        else {
            labelText = tempText.concat(" ()");
        }
        panel.initialLabel.setLabelText(labelText);
        tempText = Messages.getString("LIC_Const_L");
        if (panel.lossRate != null && panel.lossRate.isActive()) {
            labelText = tempText.concat(" ("+panel.lossRate.getConstantLossRateValue().getUnits()+")");
        }
        else {
            labelText = tempText.concat(" ()");
        }
        panel.constantLabel.setLabelText(labelText);
        tempText = Messages.getString("LAM_Imperv_L");
        if (panel.lossRate != null && panel.lossRate.isActive()) {
            labelText = tempText.concat(" ("+panel.lossRate.getPercentImpervious().getUnits()+")");
        }
        else {
            labelText = tempText.concat(" ()");
        }
        panel.imperviousLabel.setLabelText(labelText);
        // New label text can change label widths, so the panel is invalidated, validated again and
        // repainted.
        panel.invalidate();
        panel.validate();
        panel.repaint();
    }
}
