/*
 * Rebuilds the tail of the channel editor's component list for the selected routing method,
 * keeping the first 18 components as they are. The Muskingum layout adds a shape row, three
 * parameter rows and a cross-section row. Any other method adds a reaches row in front and no
 * cross-section row. Components go in groups of three, and an invisible JButton fills the third
 * slot where a group has no button of its own.
 */
package hms.gui.basin;

import hms.Messages;

import javax.swing.JButton;

class ChannelLayoutUpdater implements Runnable {
    ChannelLayoutUpdater(ChannelEditorPanel t) {
        panel = t;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        }

        // keep the first 18 components and rebuild the rest for the selected method
        int len = panel.getComponentCount();
        if (len > 18) {
            // Removing index 18 repeatedly deletes len - 18 components; with 33 components, 15
            // removals leave the first 18.
            for (int i = len; i > 18; i--) {
                panel.remove(18);
            }
        }

        String mcs = (String)panel.methodCombo.getSelectedItem();
        // Each branch adds 15 components, so a panel that kept 18 ends with 33.
        if (mcs.compareTo(Messages.getString("TKW_Muskingum_L")) == 0) {
            panel.add(panel.shapeLabel);
            panel.add(panel.shapeCombo);
            JButton t = new JButton();
            t.setVisible(false);
            panel.add(t);

            // Each label sits one slot before the field it names: manningLabel before dim0Field,
            // dim0Label before dim1Field, dim1Label before dim2Field.
            panel.add(panel.manningLabel);
            panel.add(panel.dim0Field);
            t = new JButton();
            t.setVisible(false);
            panel.add(t);
            panel.add(panel.dim0Label);

            panel.add(panel.dim1Field);
            t = new JButton();
            t.setVisible(false);
            panel.add(t);
            panel.add(panel.dim1Label);

            panel.add(panel.dim2Field);
            t = new JButton();
            t.setVisible(false);
            panel.add(t);
            panel.add(panel.xsectLabel);
            panel.add(panel.xsectCombo);
            panel.add(panel.xsectButton);
        } else {
            panel.add(panel.reachesLabel);
            panel.add(panel.reachesSpinner);
            JButton t = new JButton();
            t.setVisible(false);
            panel.add(t);

            panel.add(panel.shapeLabel);
            panel.add(panel.shapeCombo);
            t = new JButton();
            t.setVisible(false);
            panel.add(t);

            panel.add(panel.manningLabel);
            panel.add(panel.dim0Field);
            t = new JButton();
            t.setVisible(false);
            panel.add(t);
            panel.add(panel.dim0Label);

            panel.add(panel.dim1Field);
            t = new JButton();
            t.setVisible(false);
            panel.add(t);
            panel.add(panel.dim1Label);

            panel.add(panel.dim2Field);
            t = new JButton();
            t.setVisible(false);
            panel.add(t);
        }

        panel.invalidate();
        panel.validate();
        panel.repaint();
    }

    final ChannelEditorPanel panel;
}
