/*
 * Runnable for the Swing event thread that rebuilds the lower rows of a parameter panel to suit
 * the selected vapor pressure type. It keeps the first twelve components. It then adds the dew
 * point row or the humidity row, then the notes row and a hidden spacer, and lays the panel out
 * again. With a matching type the panel ends with 12 + 3 + 2 + 1 = 18 components; with no match it
 * ends with 15.
 */
package hms.gui.basin;

import javax.swing.JButton;

class ParameterPanelRebuilder implements java.lang.Runnable {
    final ParameterPanel panel;
    
    ParameterPanelRebuilder(ParameterPanel parameterPanel) {
        panel = parameterPanel;
    }
    
    @Override
    public void run() {
        if (panel.closed) return;
        
        try {
            // Remove components beyond the first twelve
            while (panel.getComponentCount() > 12) {
                panel.remove(12);
            }
            
            // Get selected vapor pressure type
            String vaporType = (String) panel.vaporPressureType.getSelectedItem();
            // Compared case-insensitively against the localized labels; a null selection throws
            // and is caught below, which leaves the panel with only its first twelve components.
            if (vaporType.compareToIgnoreCase(hms.Messages.getMessage("VPCT_DewPoint")) == 0) {
                panel.add(panel.dewPointLabel);
                panel.add(panel.dewPointGrid);
                panel.add(panel.dewPointButton);
            } else if (vaporType.compareToIgnoreCase(hms.Messages.getMessage("VPCT_Humidity")) == 0) {
                panel.add(panel.humidityLabel);
                panel.add(panel.humidityGrid);
                panel.add(panel.humidityButton);
            }
            panel.add(panel.notesLabel);
            panel.add(panel.notesField);
            
            // The button is a hidden spacer
            JButton button2 = new JButton();
            button2.setVisible(false);
            panel.add(button2);
            
            // Update the panel
            panel.invalidate();
            panel.validate();
            panel.repaint();
        } catch (NullPointerException e) {
        }
    }
}
