package hms.gui.basin;

import hms.Messages;

import javax.swing.JButton;

/**
 * Shows the beta zero row only when a real gage is selected; components past index 27 form the
 * optional row.
 */
class TempGageRowsRefresher implements Runnable {
    final TemperatureGagePanel panel;

    TempGageRowsRefresher(TemperatureGagePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // if this panel has been closed
        if (panel.closed) {
            // yes, so don't update any GUI objects
            return;
        }

        // is the optional gage row present
        if (panel.getComponentCount() > 27) {
            // remove everything after the first nine rows
            for (int index = panel.getComponentCount();
                 index > 27;
                 index--) {
                // Always removes index 27, since each removal shifts the later components down.
                panel.remove(27);
            }
        }

        // add/remove gage rows based on combo box selection
        if (((String) panel.temperatureGageBox.getSelectedItem()).
                compareTo(Messages.getString("SPG_No_TempGage_Name")) != 0) {
            // then add the gage rows
            panel.add(panel.betaZeroLabel);
            panel.add(panel.betaZeroField);

            JButton button;

            // Invisible placeholder keeps the row at three cells.
            button = new JButton();
            button.setVisible(false);
            panel.add(button);
        }

        // refresh panel
        panel.invalidate();
        // Needed after adding or removing components so the layout is redone.
        panel.validate();
        panel.repaint();
    }
}
