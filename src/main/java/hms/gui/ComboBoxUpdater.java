/*
 * Installs a prepared model in the main frame's element combo box and restores its selection. It
 * then fixes the box width to fit the longest entry and refreshes the zone configuration state for
 * the selected internal frame.
 */
package hms.gui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultComboBoxModel;

class ComboBoxUpdater implements Runnable {
    /**
     * Updates the element drop down list and its selection, sized to the longest entry.
     */
    final MainFrame mainFrame;
    private final DefaultComboBoxModel boxModel;
    private final String selectedElement;

    ComboBoxUpdater(MainFrame mainframe, DefaultComboBoxModel defaultcomboboxmodel, String s) {
        super();
        this.mainFrame = mainframe;
        boxModel = defaultcomboboxmodel;
        selectedElement = s;
    }

    @Override
    public void run() {
        mainFrame.elementComboBox.setModel(boxModel);
        // An empty name selects index 0, so the model needs at least one entry here; a null name
        // throws on length().
        if (selectedElement.length() > 0) mainFrame.elementComboBox.setSelectedItem(selectedElement);
        else mainFrame.elementComboBox.setSelectedIndex(0);
        String longest = "";
        for (int k = 0; k < boxModel.getSize(); k++) {
            String item = (String) boxModel.getElementAt(k);
            // The strict comparison keeps the first of equally long entries, and an empty model
            // leaves longest as "".
            if (item.length() > longest.length())
                longest = item;
        }

        Font font = mainFrame.elementComboBox.getFont();
        int textWidth = mainFrame.elementComboBox.getFontMetrics(font).stringWidth(longest);
        // The width is the text width plus 26 pixels, so a 100-pixel entry gives 126. Setting the
        // minimum, maximum and preferred sizes alike pins the box at that width and a height of
        // 20.
        int width = textWidth + 26;
        mainFrame.elementComboBox.setMinimumSize(new Dimension(width, 20));
        mainFrame.elementComboBox.setMaximumSize(new Dimension(width, 20));
        mainFrame.elementComboBox.setPreferredSize(new Dimension(width, 20));
        mainFrame.updateZoneConfigState(mainFrame.getSelectedInternalFrame());
    }
}
