package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for events from the US units radio button. 
 * Calls SummaryPanel2's setUsUnits.
 **/
class UsUnitsListener implements ActionListener {
  final SummaryPanel2 parent;

  UsUnitsListener(SummaryPanel2 parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Choosing the US button always sets US units; the SI button has its own listener.
    parent.setUsUnits(true);
  }
}
