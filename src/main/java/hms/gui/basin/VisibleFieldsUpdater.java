/*
 * Rebuilds the lower rows of a gage panel's three-column grid each time it runs, keeping the first
 * nine components and re-adding the rest from the panel's own fields. The entry type decides
 * whether the file and path rows come back. The gage's type decides which elevation, reference
 * height or coordinate rows follow the units and interval rows, and the panel's coordinate format
 * narrows the coordinate rows. After rebuilding it updates the path button and lays the panel out
 * again.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.TimeSeriesGageType;

import javax.swing.JButton;

/**
 * Rebuilds the rows below the fixed leading components for the current entry type and gage type.
 */
class VisibleFieldsUpdater
implements Runnable {
    /**
     * Panel whose components are rebuilt; its disposed flag, entry type box, gage and coordinate
     * format are read on every run, so the result reflects their values when the task runs, not
     * when it was built.
     */
    final GagePanel2 panel;

    VisibleFieldsUpdater(GagePanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // A disposed panel is left untouched, so a run queued before disposal has no effect.
        if (this.panel.disposed) {
            return;
        }
        // The first nine components are kept; everything after index 9 is removed from the end
        // back, one remove(9) per extra component.
        int componentCount = this.panel.getComponentCount();
        if (componentCount > 9) {
            // Removing at index 9 each time shifts the next extra component down into that slot;
            // for example, 21 components give twelve passes and leave exactly nine.
            for (int i = componentCount; i > 9; --i) {
                this.panel.remove(9);
            }
        }
        // The entry type box must hold a non-null String, since the cast and compareTo below rely
        // on it; the comparison is against the localized message text.
        String selectedItem = (String)this.panel.entryTypeBox.getSelectedItem();
        // The value and source rows appear only for external or modifiable entry types.
        if (selectedItem.compareTo(Messages.getString("Gage_EntryType_External")) == 0 || selectedItem.compareTo(Messages.getString("Gage_EntryType_Modifiable")) == 0) {
            // Each of these two rows already ends in its own button, so no spacer is added here.
            this.panel.add(this.panel.dssFileLabel);
            this.panel.add(this.panel.dssFileField);
            this.panel.add(this.panel.openDssFileButton);
            this.panel.add(this.panel.dssPathLabel);
            this.panel.add(this.panel.dssPathField);
            this.panel.add(this.panel.openDssPathButton);
        }
        // The units and interval rows are added for every entry type and gage type.
        this.panel.add(this.panel.unitsLabel);
        this.panel.add(this.panel.unitsBox);
        // invisible buttons fill the third column of each row
        JButton spacer1 = new JButton();
        spacer1.setVisible(false);
        this.panel.add(spacer1);
        this.panel.add(this.panel.intervalLabel);
        this.panel.add(this.panel.intervalBox);
        JButton spacer2 = new JButton();
        spacer2.setVisible(false);
        this.panel.add(spacer2);
        // Rows are added three components at a time, so every extra row needs its own hidden
        // spacer to keep columns aligned.
        TimeSeriesGageType gageType = this.panel.gage.getGageType();
        // Temperature and humidity add elevation and reference height rows, air pressure only
        // elevation, windspeed only reference height, and precipitation the coordinate rows; any
        // other type adds none. Worked total: an external entry with a precipitation gage in
        // format 0 ends with 9 + 6 + 6 + 18 = 39 components.
        if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
            this.panel.add(this.panel.elevationLabel);
            this.panel.add(this.panel.elevationField);
            JButton spacer3 = new JButton();
            spacer3.setVisible(false);
            this.panel.add(spacer3);
            this.panel.add(this.panel.refHeightLabel);
            this.panel.add(this.panel.refHeightField);
            JButton spacer4 = new JButton();
            spacer4.setVisible(false);
            this.panel.add(spacer4);
        } else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE)) {
            this.panel.add(this.panel.elevationLabel);
            this.panel.add(this.panel.elevationField);
            JButton spacer5 = new JButton();
            spacer5.setVisible(false);
            this.panel.add(spacer5);
        } else if (gageType.equals(TimeSeriesGageType.WINDSPEED)) {
            this.panel.add(this.panel.refHeightLabel);
            this.panel.add(this.panel.refHeightField);
            JButton spacer6 = new JButton();
            spacer6.setVisible(false);
            this.panel.add(spacer6);
        } else if (gageType.equals(TimeSeriesGageType.HUMIDITY)) {
            this.panel.add(this.panel.elevationLabel);
            this.panel.add(this.panel.elevationField);
            JButton spacer7 = new JButton();
            spacer7.setVisible(false);
            this.panel.add(spacer7);
            this.panel.add(this.panel.refHeightLabel);
            this.panel.add(this.panel.refHeightField);
            JButton spacer8 = new JButton();
            spacer8.setVisible(false);
            this.panel.add(spacer8);
        } else if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE)) {
            // Coordinate format 0 shows six label and field rows, format 1 only rows one and four;
            // any other mode adds none.
            if (this.panel.coordFormat == 0) {
                this.panel.add(this.panel.latDegLabel);
                this.panel.add(this.panel.latDegField);
                JButton spacer9 = new JButton();
                spacer9.setVisible(false);
                this.panel.add(spacer9);
                this.panel.add(this.panel.latMinLabel);
                this.panel.add(this.panel.latMinField);
                JButton spacer10 = new JButton();
                spacer10.setVisible(false);
                this.panel.add(spacer10);
                this.panel.add(this.panel.latSecLabel);
                this.panel.add(this.panel.latSecField);
                JButton spacer11 = new JButton();
                spacer11.setVisible(false);
                this.panel.add(spacer11);
                this.panel.add(this.panel.lonDegLabel);
                this.panel.add(this.panel.lonDegField);
                JButton spacer12 = new JButton();
                spacer12.setVisible(false);
                this.panel.add(spacer12);
                this.panel.add(this.panel.lonMinLabel);
                this.panel.add(this.panel.lonMinField);
                JButton spacer13 = new JButton();
                spacer13.setVisible(false);
                this.panel.add(spacer13);
                this.panel.add(this.panel.lonSecLabel);
                this.panel.add(this.panel.lonSecField);
                JButton spacer14 = new JButton();
                spacer14.setVisible(false);
                this.panel.add(spacer14);
            } else if (this.panel.coordFormat == 1) {
                this.panel.add(this.panel.latDegLabel);
                this.panel.add(this.panel.latDegField);
                JButton spacer15 = new JButton();
                spacer15.setVisible(false);
                this.panel.add(spacer15);
                this.panel.add(this.panel.lonDegLabel);
                this.panel.add(this.panel.lonDegField);
                JButton spacer16 = new JButton();
                spacer16.setVisible(false);
                this.panel.add(spacer16);
            }
        }
        // The path button state follows the file field re-added above; then the layout is redone.
        this.panel.updateOpenDssButton();
        // Adding and removing components does not reposition them; validate recomputes the grid
        // for the new rows and repaint redraws the panel.
        this.panel.invalidate();
        this.panel.validate();
        this.panel.repaint();
    }
}
