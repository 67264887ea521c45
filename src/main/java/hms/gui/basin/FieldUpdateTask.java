/*
 * Copies a meridian Coordinate into MetPanel's three longitude fields on the Swing event thread
 * when MetPanel.scheduleFieldUpdate posts it. It uses the panel's mode as it stands when the task
 * runs.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.data.Coordinate;

class FieldUpdateTask implements Runnable
{
    final MetPanel panel;
    private final Coordinate data;
    
    FieldUpdateTask(MetPanel panel, Coordinate data)
    {
        this.panel = panel;
        this.data = data;
    }
    
    @Override
    public void run()
    {
        // Does nothing once release has marked the panel closed.
        if (panel.closed) {
            return;
        }
        
        // Mode 0 spreads the value over the degree, minute and second fields; an invalid
        // coordinate blanks all three.
        if (panel.mode == 0) {
            if (data.isValid()) {
                panel.lonDegField.setInitialText(data.getDegreesPart());
                panel.lonMinField.setInitialText(data.getMinutesPart());
                panel.lonSecField.setInitialText(data.getSecondsPart());
            }
            else {
                panel.lonDegField.setInitialText("");
                panel.lonMinField.setInitialText("");
                panel.lonSecField.setInitialText("");
            }
        }
        else if (panel.mode == 1) {
            // either set as the complete field
            if (data.isValid()) {
                // Mode 1 puts the whole value, formatted with precision 5 through ParameterValue,
                // into the degree field and empties the other two. Any other mode changes no
                // field.
                double lon = data.getValue();
                ParameterValue value = new ParameterValue();
                value.setValueWithPrecision(lon, 5);
                
                panel.lonDegField.setInitialText(value.toString());
            }
            else {
                panel.lonDegField.setInitialText("");
            }
            
            // or clear the unused fields
            panel.lonMinField.setInitialText("");
            panel.lonSecField.setInitialText("");
        }
    }
}
