package hms.gui.basin;

import hms.Messages;

/**
 * Runnable that appends, in parentheses, a display name taken from the basin to each algae label.
 * It does not check whether the panel is closed.
 */
class BasinAlgaeLabelsTask implements Runnable {
    final BasinAlgaeEditor panel;
    
    BasinAlgaeLabelsTask(BasinAlgaeEditor owner) {
        panel = owner;
    } // end constructor
    
    @Override
    public void run() {
        // The settling label uses the basin owner's display name. Each method getter must return a
        // non-null object, or building the text fails.
        final String settleText = Messages.get("BasinAlgae_AlgaeSettling_L").concat(
            " (" + panel.basin.getOwner().getDisplayName() + ')');
        panel.settlingLabel.setLabelText(settleText);
        final String lightText = Messages.get("BasinAlgae_LightSaturation_L").concat(
            " (" + panel.basin.getSedimentMethodA().getDisplayName() + ')');
        panel.lightLabel.setText(lightText);
        final String selfText = Messages.get("BasinAlgae_AlgaeSelfShade_L").concat(
            " (" + panel.basin.getSelfShadeMethod().getDisplayName() + ')');
        panel.selfShadeLabel.setLabelText(selfText);
        final String linearText = Messages.get("BasinAlgae_AlgaeLinear_L").concat(
            " (" + panel.basin.getLinearMethod().getDisplayName() + ')');
        panel.linearLabel.setLabelText(linearText);
        final String nonlinearText =
            Messages.get("BasinAlgae_AlgaeNonlinear_L").concat(
            " (" + panel.basin.getNonlinearMethod().getDisplayName() + ')');
        panel.nonlinearLabel.setLabelText(nonlinearText);
    } // public void run(...) ...
} // end BasinAlgaeLabelsTask
