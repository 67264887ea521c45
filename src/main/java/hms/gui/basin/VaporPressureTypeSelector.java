/*
 * Runnable for the Swing event thread that shows a vapor pressure calculation type in the panel's
 * type combo, as both the selected and the saved item. The dew point type maps to one localized
 * label and the relative humidity type to the other. If nothing ends up selected, the first entry
 * is selected and saved, so the combo always has a valid baseline.
 */
package hms.gui.basin;

import hms.model.met.VaporPressureCalculationType;

class VaporPressureTypeSelector implements java.lang.Runnable {
    final ParameterPanel panel;
    private final VaporPressureCalculationType type;
    
    VaporPressureTypeSelector(ParameterPanel parameterPanel, VaporPressureCalculationType type) {
        panel = parameterPanel;
        this.type = type;
    }
    
    @Override
    public void run() {
        // Any other type leaves the combo as it was before the check below.
        if (type.equals(VaporPressureCalculationType.DEW_POINT)) {
            panel.vaporPressureType.setSelectedItem(hms.Messages.getMessage("VPCT_DewPoint"));
            panel.vaporPressureType.setSavedItem(hms.Messages.getMessage("VPCT_DewPoint"));
        } else if (type.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
            panel.vaporPressureType.setSelectedItem(hms.Messages.getMessage("VPCT_Humidity"));
            panel.vaporPressureType.setSavedItem(hms.Messages.getMessage("VPCT_Humidity"));
        }
        
        // A negative index means no entry is selected, for example when the label is not among the
        // combo's items.
        if (panel.vaporPressureType.getSelectedIndex() < 0) {
            panel.vaporPressureType.setSelectedIndex(0);
            String str = (String) panel.vaporPressureType.getSelectedItem();
            panel.vaporPressureType.setSavedItem(str);
        }
    }
}
