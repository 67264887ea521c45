package hms.gui.basin;

import hms.Messages;

/**
 * Rebuilds the four parameter labels with units; with no group or no units each label gets an
 * empty "()".
 */
class LabelRefresher implements Runnable {
    final TemperatureGagePanel panel;

    LabelRefresher(TemperatureGagePanel panel) {
        this.panel = panel;
    }

    /**
     * Unlike the other tasks, this one does not check whether the panel is closed.
     */
    @Override
    public void run() {
        // set bubbling pressure label value
        String label;

        label = Messages.getString("SPG_BubblingPressure_L");

        // are units available
        if (panel.parameterGroup != null &&
                panel.parameterGroup.isValid()) {
            // yes, so append the units
            label += (" (" + panel.parameterGroup.getBubblingPressure()
                    .getText() + ")");
        } else {
            // no, so append empty units to the label
            label += " ()";
        }

        // Bubbling pressure uses a plain label; the other three use setLabelText.
        panel.bubblingPressureLabel.setLabelText(label);

        // set saturated conductivity label value
        label = Messages.getString("SPG_SaturatedConductivity_L");

        // are units available
        if (panel.parameterGroup != null &&
                panel.parameterGroup.isValid()) {
            // yes, so append the units
            label += (" (" + panel.parameterGroup.getSaturatedConductivity()
                    .getText() + ")");
        } else {
            // no, so append empty units to the label
            label += " ()";
        }

        panel.saturatedConductivityLabel.setLabelText(label);

        // set beta zero label value
        label = Messages.getString("SPG_BetaZero_L");

        // are units available
        if (panel.parameterGroup != null &&
                panel.parameterGroup.isValid()) {
            // yes, so append the units
            label += (" (" + panel.parameterGroup.getBetaZero()
                    .getText() + ")");
        } else {
            // no, so append empty units to the label
            label += " ()";
        }

        panel.betaZeroLabel.setLabelText(label);

        // set imperviousness label value
        label = Messages.getString("SPG_Imperv_L");

        // are units available
        if (panel.parameterGroup != null &&
                panel.parameterGroup.isValid()) {
            // yes, so append the units
            label += (" (" + panel.parameterGroup.getPercentImpervious()
                    .getUnits() + ")");
        } else {
            // no, so append empty units to the label
            label += " ()";
        }

        panel.imperviousLabel.setLabelText(label);

        // update panel
        panel.invalidate();
        // Label widths may change with their units, so the layout is redone.
        panel.validate();
        panel.repaint();
    }
}
