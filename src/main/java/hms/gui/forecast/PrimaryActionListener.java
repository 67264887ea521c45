/*
 * Action listener that hands every action to runPrimaryAction on the view of the owning
 * TimeSeriesGageManager's dialog.
 */
package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener {
    final TimeSeriesGageManager owner;
    
    PrimaryActionListener(TimeSeriesGageManager owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        owner.dialog.view.runPrimaryAction();
    }
}
