// Stand-in for an outside map display library: the tool button bar beside the map display.
package hec.map;

import javax.swing.JPanel;

public class MapToolPanel extends JPanel {
}
