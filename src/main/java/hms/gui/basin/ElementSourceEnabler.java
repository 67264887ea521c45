/*
 * Sets the panel's area field and its flow, sediment and quality method boxes enabled or disabled
 * together; updateControlsEnabled queues it with invokeLater.
 */
package hms.gui.basin;

class ElementSourceEnabler implements Runnable {
    final ElementSourcePanel panel;
    /**
     * Read from the network when the task is built, so run applies that earlier value.
     */
    private final boolean savePermitted;

    ElementSourceEnabler(ElementSourcePanel panel, boolean savePermitted) {
        this.panel = panel;
        this.savePermitted = savePermitted;
    }

    @Override
    public void run() {
        if (savePermitted) {
            panel.areaField.setEnabled(true);
            panel.flowMethodBox.setEnabled(true);
            panel.sedimentMethodBox.setEnabled(true);
            panel.qualityMethodBox.setEnabled(true);
        } else {
            panel.areaField.setEnabled(false);
            panel.flowMethodBox.setEnabled(false);
            panel.sedimentMethodBox.setEnabled(false);
            panel.qualityMethodBox.setEnabled(false);
        }
    }
}
