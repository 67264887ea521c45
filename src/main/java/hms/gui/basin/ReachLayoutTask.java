/*
 * Runnable that rebuilds the variable part of the ReachPanel from its current combo box
 * selections. It keeps the first nine components, strips everything after them, then appends rows
 * for the specified initial condition, the temperature method, the wind method and the dispersion
 * option, and finally forces a new layout and repaint. Every row adds exactly three components, a
 * label, an input and either an extra button or an invisible placeholder JButton, so the rows stay
 * in groups of three.
 */
package hms.gui.basin;

import hms.Messages;
import javax.swing.JButton;

class ReachLayoutTask
        implements Runnable {

    /**
     * The panel to be modified.
     */
    final ReachPanel panel;

    /**
     * Creates a new ReachPanel-modifying task.
     *
     * @param panel The ReachPanel to be modified.
     */
    ReachLayoutTask(ReachPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Modifies the ReachPanel.
     */
    @Override
    public void run() {
        int i, n = panel.getComponentCount();
        // An empty panel is left empty; rows are only rebuilt behind an existing leading block.
        if (n == 0) {
            return;
        }
        // Keep the first nine components and rebuild the rest.
        if (n > 9) {
            // Removing index 9 repeatedly shifts the next component into that slot; with n = 15
            // the loop runs six times and leaves exactly nine.
            for (i = n; i > 9; --i) {
                panel.remove(9);
            }
        }
        // This cast and compareTo sit outside any try, so the initial-condition box must have a
        // selection when the task runs.
        String initialCondition = (String) panel.initialConditionBox.getSelectedItem();
        // Only the specified initial condition shows the nine row fields; any other choice goes
        // straight to the temperature rows.
        if (initialCondition.compareTo(Messages.getString("HQQ_Initial_Specified")) == 0) {
            panel.add(panel.row1Label);
            panel.add(panel.row1Field);
            JButton button = new JButton();
            // The hidden button fills the third slot of the row, so the next label starts a new
            // group of three.
            button.setVisible(false);
            panel.add(button);
            panel.add(panel.row2Label);
            panel.add(panel.row2Field);
            button = new JButton();
            button.setVisible(false);
            panel.add(button);
            panel.add(panel.row3Label);
            panel.add(panel.row3Field);
            button = new JButton();
            button.setVisible(false);
            panel.add(button);
            panel.add(panel.row4Label);
            panel.add(panel.row4Field);
            button = new JButton();
            button.setVisible(false);
            panel.add(button);
            panel.add(panel.row5Label);
            panel.add(panel.row5Field);
            button = new JButton();
            button.setVisible(false);
            panel.add(button);
            panel.add(panel.row6Label);
            panel.add(panel.row6Field);
            button = new JButton();
            button.setVisible(false);
            panel.add(button);
            panel.add(panel.row7Label);
            panel.add(panel.row7Field);
            button = new JButton();
            button.setVisible(false);
            panel.add(button);
            panel.add(panel.row8Label);
            panel.add(panel.row8Field);
            button = new JButton();
            button.setVisible(false);
            panel.add(button);
            panel.add(panel.row9Label);
            panel.add(panel.row9Field);
            button = new JButton();
            button.setVisible(false);
            panel.add(button);
        }
        try {
            panel.add(panel.tempMethodLabel);
            panel.add(panel.tempMethodBox);
            JButton button = new JButton();
            button.setVisible(false);
            panel.add(button);
            // A null selection throws inside the try, leaving the method label and box added but
            // no detail row.
            String value = (String) panel.tempMethodBox.getSelectedItem();
            if (value.compareTo(Messages.getString("HQQ_TempMethod_Average")) == 0) {
                panel.add(panel.tempAverageLabel);
                panel.add(panel.tempAverageField);
                button = new JButton();
                button.setVisible(false);
                panel.add(button);
            } else if (value.compareTo(Messages.getString("HQQ_TempMethod_Gage")) == 0) {
                panel.add(panel.tempGageLabel);
                panel.add(panel.tempGageField);
                // The gage choice uses tempGageExtra as its third component instead of a
                // placeholder; any other method value adds no detail row.
                panel.add(panel.tempGageExtra);
            }
        } catch (NullPointerException e) {
        }
        try {
            panel.add(panel.windLabel);
            panel.add(panel.windMethodBox);
            JButton button = new JButton();
            button.setVisible(false);
            panel.add(button);
            String value = (String) panel.windMethodBox.getSelectedItem();
            if (value.compareTo(Messages.getString("HQQ_WindMethod_Average")) == 0) {
                panel.add(panel.windAverageLabel);
                panel.add(panel.windAverageField);
                button = new JButton();
                button.setVisible(false);
                panel.add(button);
            } else if (value.compareTo(Messages.getString("HQQ_WindMethod_Gage")) == 0) {
                // As with temperature, the gage row's extra control takes the place of the
                // placeholder.
                panel.add(panel.windGageLabel);
                panel.add(panel.windGageField);
                panel.add(panel.windGageExtra);
            }
        } catch (NullPointerException e) {
        }
        try {
            panel.add(panel.dispersionLabel);
            panel.add(panel.dispersionBox);
            JButton button = new JButton();
            button.setVisible(false);
            panel.add(button);
            String dispersion = (String) panel.dispersionBox.getSelectedItem();
            // Computed adds two detail rows (six components), fixed adds one, and any other
            // option, such as the zero choice set by ReachDispersionTask, adds none.
            if (dispersion.compareTo(Messages.getString("ReachDispersion_Computed")) == 0) {
                panel.add(panel.computedLabel1);
                panel.add(panel.computedField1);
                button = new JButton();
                button.setVisible(false);
                panel.add(button);
                panel.add(panel.computedLabel2);
                panel.add(panel.computedField2);
                button = new JButton();
                button.setVisible(false);
                panel.add(button);
            } else if (dispersion.compareTo(Messages.getString("ReachDispersion_Fixed")) == 0) {
                panel.add(panel.fixedLabel);
                panel.add(panel.fixedField);
                button = new JButton();
                button.setVisible(false);
                panel.add(button);
            }
        } catch (NullPointerException e) {
        }
        // After the removes and adds, the container is marked invalid and laid out again and then
        // redrawn, so the new set of components appears at once.
        panel.invalidate();
        panel.validate();
        panel.repaint();
    }

}
