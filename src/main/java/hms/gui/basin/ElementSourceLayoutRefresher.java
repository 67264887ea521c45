package hms.gui.basin;

/**
 * Queued form of updateOptionalRows(true); the two must keep the same row rules.
 */
class ElementSourceLayoutRefresher implements Runnable {
    final ElementSourcePanel panel;

    ElementSourceLayoutRefresher(ElementSourcePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // has this panel been closed
        if (panel.closed) {
            // yes, so skip refresh
            return;
        }

        // are optional rows present
        if (panel.getComponentCount() > 18) {
            // remove everything after the first six rows
            for (int index = panel.getComponentCount(); index > 18; index--) {
                // Index 18 is the first component after the six fixed rows; each removal shifts
                // the rest down.
                panel.remove(18);
            }
        }

        // is evapotranspiration enabled
        if (panel.network.isEvapotranspirationEnabled()) {
            // add sediment method combo box to frame
            panel.add(panel.sedimentMethodLabel);
            // Sediment row only when evapotranspiration is enabled.
            panel.add(panel.sedimentMethodBox);
            panel.add(panel.sedimentHiddenButton);
        }

        // is snow method enabled
        if (panel.network.isSnowMeltEnabled()) {
            // add quality method row
            panel.add(panel.qualityMethodLabel);
            // Quality row only when snow melt is enabled.
            panel.add(panel.qualityMethodBox);
            panel.add(panel.qualityHiddenButton);
        }

        // required to perform requested actions
        panel.invalidate();
        // Needed after adding or removing components so the table layout is redone.
        panel.validate();
        panel.repaint();
    }
}
