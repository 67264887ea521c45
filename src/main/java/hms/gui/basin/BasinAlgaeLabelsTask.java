/*
 * Rebuilds the text of five algae parameter labels on a BasinAlgaeEditor. Each label gets a
 * localized caption followed by the units of the matching water quality parameter in parentheses.
 * The units are read from the editor's waterQuality every time the task runs, so they follow
 * whatever parameters it holds then. No closed check is made before the labels are written.
 */
package hms.gui.basin;

import hms.Messages;

class BasinAlgaeLabelsTask implements Runnable {
    /**
     * Editor whose waterQuality supplies the units and whose five labels are rewritten.
     */
    final BasinAlgaeEditor panel;
    
    BasinAlgaeLabelsTask(BasinAlgaeEditor owner) {
        panel = owner;
    } // end constructor
    
    @Override
    public void run() {
        // Each label shows the units of its parameter, as the editor builds them.
        final String settleText = Messages.get("BasinAlgae_AlgaeSettling_L").concat(
            " (" + panel.waterQuality.getSigma1().getUnits() + ')');
        // Caption C and units U become "C (U)". The same pattern builds each of the five labels.
        panel.settlingLabel.setLabelText(settleText);
        final String lightText = Messages.get("BasinAlgae_LightSaturation_L").concat(
            " (" + panel.waterQuality.getMichaelisMentonLight().getUnits() + ')');
        panel.lightSaturationLabel.setLabelText(lightText);
        final String selfText = Messages.get("BasinAlgae_AlgaeSelfShade_L").concat(
            " (" + panel.waterQuality.getAlgalSelfShade().getUnits() + ')');
        panel.selfShadeLabel.setLabelText(selfText);
        final String linearText = Messages.get("BasinAlgae_AlgaeLinear_L").concat(
            " (" + panel.waterQuality.getAlgalLinearSelfShade().getUnits() + ')');
        panel.linearLabel.setLabelText(linearText);
        final String nonlinearText =
            Messages.get("BasinAlgae_AlgaeNonlinear_L").concat(
            " (" + panel.waterQuality.getAlgalNonlinearSelfShade().getUnits() + ')');
        panel.nonlinearLabel.setLabelText(nonlinearText);
    } // public void run(...) ...
} // end BasinAlgaeLabelsTask
