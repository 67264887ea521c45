package hms.gui.basin;

import hms.Messages;
import hms.model.basin.gainloss.ChannelLossMethod;

/**
 * Runnable that sets the channel loss combo box to the label for one method; any method besides
 * CONSTANT and PERCOLATION shows the HCN_Name label. Returns early once the panel is disposed.
 */
class ChannelLossMethodUpdater
        implements Runnable {

    /**
     * The channel loss method to be shown in the RoutePanel.
     */
    private final ChannelLossMethod channelLoss;

    /**
     * The panel to be modified.
     */
    final RoutePanel panel;

    /**
     * Creates a new RoutePanel-modifying task.
     *
     * @param panel The RoutePanel to be modified.
     */
    ChannelLossMethodUpdater(RoutePanel panel, ChannelLossMethod method) {
        super();
        this.panel = panel;
        this.channelLoss = method;
    }

    /**
     * Modifies the RoutePanel.
     */
    @Override
    public void run() {
        if (panel.disposed) {
            return;
        }
        // Both the selection and the value text get the same label, so the box stays consistent
        // whichever of the two is read later.
        if (channelLoss.equals(ChannelLossMethod.CONSTANT)) {
            panel.channelLossCombo.setSelectedItem(Messages.getString("HCC_Name"));
            panel.channelLossCombo.setSavedItem(Messages.getString("HCC_Name"));
        } else if (channelLoss.equals(ChannelLossMethod.PERCOLATION)) {
            panel.channelLossCombo.setSelectedItem(Messages.getString("HPL_Name"));
            panel.channelLossCombo.setSavedItem(Messages.getString("HPL_Name"));
        } else {
            panel.channelLossCombo.setSelectedItem(Messages.getString("HCN_Name"));
            panel.channelLossCombo.setSavedItem(Messages.getString("HCN_Name"));
        }
    }

}
