/*
 * Action listener that, for any action it receives, prints the view of the owning
 * TimeSeriesGageManager's dialog through PrintUtil, passing true.
 */
package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import hms.util.PrintUtil;

class EnableFlagListener implements ActionListener {
    final TimeSeriesGageManager owner;
    
    EnableFlagListener(TimeSeriesGageManager owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        PrintUtil.print(owner.dialog.view, true);
    }
}
