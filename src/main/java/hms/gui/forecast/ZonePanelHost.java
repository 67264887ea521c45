package hms.gui.forecast;

import javax.swing.JPanel;

/**
 * Panel that holds one ZoneRow per zone in its row panel.
 *
 * @see ZoneRefreshTask
 */
abstract class ZonePanelHost extends JPanel {
  /** Holds the zone rows. */
  JPanel rowPanel = new JPanel();
}
