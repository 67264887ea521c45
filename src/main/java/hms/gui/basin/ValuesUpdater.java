/*
 * Fills the panel's latitude fields from the first coordinate and its longitude fields from the
 * second, in the panel's current coordinate format. Degree-minute-second format splits each valid
 * coordinate across three fields. Decimal format puts the value, at precision 5, in the degrees
 * field and blanks minutes and seconds. An invalid coordinate blanks its fields, and nothing
 * changes when the panel is closed or the format is neither 0 nor 1.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.data.Coordinate;

class ValuesUpdater implements Runnable {
    final GagePanel2 panel;
    private final Coordinate first;
    private final Coordinate second;

    ValuesUpdater(GagePanel2 panel, Coordinate first,Coordinate second) {
        this.panel = panel;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (this.panel.closed) {
            return;
        } else {
            // format 0: degrees, minutes and seconds; format 1: decimal degrees
            if (this.panel.coordFormat == 0) {
                if (this.first.isValid()) {
                    this.panel.latDegField.setInitialText(this.first.getDegreesPart());
                    this.panel.latMinField.setInitialText(this.first.getMinutesPart());
                    this.panel.latSecField.setInitialText(this.first.getSecondsPart());
                } else {
                    this.panel.latDegField.setInitialText("");
                    this.panel.latMinField.setInitialText("");
                    this.panel.latSecField.setInitialText("");
                }
            } else if (this.panel.coordFormat == 1) {
                String sValue;
                if (this.first.isValid()) {
                    final double latValue = this.first.getValue();
                    final ParameterValue pv1 = new ParameterValue();
                    // Precision 5 is passed to ParameterValue, and the field shows that value's
                    // toString result.
                    pv1.setValueWithPrecision(latValue, 5);
                    sValue = pv1.toString();
                    this.panel.latDegField.setInitialText(sValue);
                } else {
                    this.panel.latDegField.setInitialText("");
                }
                // Minutes and seconds are blanked even for a valid value, since the whole value
                // sits in the degrees field.
                this.panel.latMinField.setInitialText("");
                this.panel.latSecField.setInitialText("");
            }
            // Longitude follows the same rules using the second coordinate. Validity is checked
            // per coordinate, so latitude can be filled while longitude is blank.
            if (this.panel.coordFormat == 0) {
                if (second.isValid()) {
                    this.panel.lonDegField.setInitialText(second.getDegreesPart());
                    this.panel.lonMinField.setInitialText(second.getMinutesPart());
                    this.panel.lonSecField.setInitialText(second.getSecondsPart());
                } else {
                    this.panel.lonDegField.setInitialText("");
                    this.panel.lonMinField.setInitialText("");
                    this.panel.lonSecField.setInitialText("");
                }
            } else if (this.panel.coordFormat == 1) {
                String sValue;
                if (second.isValid()) {
                    final double lonValue = second.getValue();
                    final ParameterValue pv2 = new ParameterValue();
                    pv2.setValueWithPrecision(lonValue, 5);
                    sValue = pv2.toString();
                    this.panel.lonDegField.setInitialText(sValue);
                } else {
                    this.panel.lonDegField.setInitialText("");
                }
                this.panel.lonMinField.setInitialText("");
                this.panel.lonSecField.setInitialText("");
            }
        }
    }
}
