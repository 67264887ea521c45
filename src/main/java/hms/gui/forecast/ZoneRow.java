package hms.gui.forecast;

import javax.swing.JPanel;

/**
 * One row of a zone panel, showing the values of one zone.
 *
 * @see ZoneRefreshTask
 */
abstract class ZoneRow extends JPanel {
  /** Reads the values of the zone again. */
  abstract void updateValues();

  /** Shows the values that were read. */
  abstract void updateDisplay();
}
