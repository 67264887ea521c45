/*
 * Runnable that rebuilds the energy budget panel's lower layout from its current combo choices. It
 * runs only while the panel is open. The first 15 components are kept and everything after them is
 * removed. The rows are then re-added in three-component groups: an optional vapor pressure row,
 * the initial-values row, the seven initial-condition grid rows when Grids is chosen, and six
 * fixed field rows. For example, Dew Point plus Grids gives 15 + 3 + 3 + 21 + 18 = 60 components,
 * while neither vapor option plus Defaults gives 15 + 3 + 18 = 36.
 */
package hms.gui.basin;

import javax.swing.JButton;

import hms.Messages;

class RefreshVaporMethodTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    RefreshVaporMethodTask(EnergyBudgetPanel2 p) {
        owner = p;
    }
    
    @Override
    public void run() {
        
        if (owner.closed) {
            return;
        }
        
        try {
            
            // Removing index 15 repeatedly shrinks the panel back to its fixed first 15
            // components, because each removal shifts the later components down.
            while (owner.getComponentCount() > 15) {
                owner.remove(15);
            }
            
            // The comparison ignores case. If the selection matches neither Dew Point nor
            // Humidity, no vapor row is added. A null selection throws, and the catch then leaves
            // the layout partly rebuilt.
            String s = (String) owner.vaporMethodCombo.getSelectedItem();
            if (s.compareToIgnoreCase(Messages.getString("VPCT_DewPoint")) == 0) {
                
                owner.add(owner.dewPointLabel);
                owner.add(owner.dewPointCombo);
                owner.add(owner.dewPointButton);
                
            } else if (s.compareToIgnoreCase(Messages.getString("VPCT_Humidity")) == 0) {
                
                owner.add(owner.humidityLabel);
                owner.add(owner.humidityCombo);
                owner.add(owner.humidityButton);
                
            }
            
            owner.add(owner.initialValuesLabel);
            owner.add(owner.initialValuesCombo);
            
            // Invisible buttons fill the third slot of each row that has no button of its own,
            // keeping every row at three components.
            JButton b = new JButton();
            b.setVisible(false);
            owner.add(b);
            
            // This comparison is case-sensitive, unlike the vapor method check. Only the Grids
            // entry adds the seven initial-condition grid rows.
            if (((String) owner.initialValuesCombo.getSelectedItem()).compareTo(Messages.getString("GridEnergyBudget_InitialValues_Grids")) == 0) {
                owner.add(owner.sweLabel);
                owner.add(owner.sweCombo);
                owner.add(owner.sweButton);

                owner.add(owner.surfaceTemperatureLabel);
                owner.add(owner.surfaceTemperatureCombo);
                owner.add(owner.surfaceTemperatureButton);

                owner.add(owner.packTemperatureLabel);
                owner.add(owner.packTemperatureCombo);
                owner.add(owner.packTemperatureButton);

                owner.add(owner.liquidWaterLabel);
                owner.add(owner.liquidWaterCombo);
                owner.add(owner.liquidWaterButton);

                owner.add(owner.albedoLabel);
                owner.add(owner.albedoCombo);
                owner.add(owner.albedoButton);

                owner.add(owner.packEnergyLabel);
                owner.add(owner.packEnergyCombo);
                owner.add(owner.packEnergyButton);

                owner.add(owner.snowDepthLabel);
                owner.add(owner.snowDepthCombo);
                owner.add(owner.snowDepthButton);
            }
            
            owner.add(owner.rainThresholdLabel);
            owner.add(owner.rainThresholdField);
            
            JButton b1 = new JButton();
            b1.setVisible(false);
            owner.add(b1);
            
            owner.add(owner.snowThresholdLabel);
            owner.add(owner.snowThresholdField);
            
            JButton b2 = new JButton();
            b2.setVisible(false);
            owner.add(b2);
            
            owner.add(owner.newAlbedoLabel);
            owner.add(owner.newAlbedoField);
            
            JButton b3 = new JButton();
            b3.setVisible(false);
            owner.add(b3);
            
            owner.add(owner.capillaryLabel);
            owner.add(owner.capillaryField);
            
            JButton b4 = new JButton();
            b4.setVisible(false);
            owner.add(b4);
            
            owner.add(owner.conductivityLabel);
            owner.add(owner.conductivityField);
            
            JButton b5 = new JButton();
            b5.setVisible(false);
            owner.add(b5);
            
            owner.add(owner.groundLabel);
            owner.add(owner.groundField);
            
            JButton b6 = new JButton();
            b6.setVisible(false);
            owner.add(b6);
            
            // The panel is invalidated, validated and repainted after the rebuild so the added and
            // removed components are laid out and drawn.
            owner.invalidate();
            owner.validate();
            owner.repaint();
            
        } catch (NullPointerException npe) {}
    }
}
