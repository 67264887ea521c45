/*
 * Runnable that makes each ZoneRow in the host's rowPanel reload its values and redraw, then
 * revalidates and repaints that panel so size changes take effect.
 */
package hms.gui.forecast;

import java.awt.Component;

/** 
 * task for refreshing zone panels
 * 
 * @see ZonePanelHost
 */

class ZoneRefreshTask implements Runnable {

  final ZonePanelHost owner;

  ZoneRefreshTask(ZonePanelHost owner) {
    this.owner = owner;
  }

  public void run() {
    ZoneRow zr;

    Component[] children;
    children = owner.rowPanel.getComponents();
    for (int i = 0; i < children.length; i++) {
      try {
        // Children that are not ZoneRow fail this cast and are skipped.
        zr = (ZoneRow) children[i];
        zr.updateValues();
        zr.updateDisplay();
      }
      catch (ClassCastException cce) {
        // not a zone row
      }
    }
    owner.rowPanel.revalidate();
    owner.rowPanel.repaint();
  }
}
