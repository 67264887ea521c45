package hms.gui.basin;

import hms.Messages;
import hms.model.basin.waterquality.WaterQualityMethod;

/**
 * Runnable that shows the water quality method; only NSM gets the HQQ_Name label, and every other
 * method shows HQN_Name. There is no disposed check.
 */
class QualityMethodUpdater
        implements Runnable {

    /**
     * The water quality method to be shown in the RoutePanel.
     */
    private final WaterQualityMethod waterQuality;

    /**
     * The panel to be modified.
     */
    final RoutePanel panel;

    /**
     * Creates a new RoutePanel-modifying task.
     *
     * @param panel The RoutePanel to be modified.
     */
    QualityMethodUpdater(RoutePanel panel, WaterQualityMethod method) {
        super();
        this.panel = panel;
        this.waterQuality = method;
    }

    /**
     * Modifies the RoutePanel.
     */
    @Override
    public void run() {
        if (waterQuality.equals(WaterQualityMethod.NSM)) {
            panel.qualityCombo.setSelectedItem(Messages.getString("HQQ_Name"));
            panel.qualityCombo.setSavedItem(Messages.getString("HQQ_Name"));
        } else {
            panel.qualityCombo.setSelectedItem(Messages.getString("HQN_Name"));
            panel.qualityCombo.setSavedItem(Messages.getString("HQN_Name"));
        }
    }

}
