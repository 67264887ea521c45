/*
 * Event-thread task that fills the four Krone-Partheniades rows of a SedimentBasinPanel from the
 * given transport potential. The shear threshold and erosion rate go to the erosion rows, and the
 * mass erosion threshold and rate go to the wasting rows. Each label gets the quantity's units
 * appended in parentheses. Each field receives the value's string as initial text, or an empty
 * string when the value is undefined.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.KronePartheniadesTransportPotential;

// Util class to use concurrency for setting the erosion and wasting
// labels and fields of this panel
class SedimentThresholdsUpdater implements Runnable {
    final SedimentBasinPanel owner;
    private final KronePartheniadesTransportPotential sediment;
        
    SedimentThresholdsUpdater(SedimentBasinPanel owner,
                              KronePartheniadesTransportPotential ks)
    {
        this.owner = owner;
        // The potential object is kept and read only when run executes, so the values shown are
        // those it holds at that moment.
        this.sediment = ks;
    }
    
    @Override
    public void run() {
		// Example: a localized label L with units U becomes "L (U)".
		String shearThreshold	= Messages.getString("BasinSed_ErosionThreshold_L");
		shearThreshold	= shearThreshold.concat(" (" + sediment.getShearThreshold().getUnits() + ")"); //Add units
		owner.erosionThresholdLabel.setText(shearThreshold);
		// An undefined value shows as an empty field rather than its string form; both cases go
		// through setInitialText.
		if (sediment.getShearThreshold().isDefined())
			owner.erosionThresholdField.setInitialText(sediment.getShearThreshold().toString());
		else
			owner.erosionThresholdField.setInitialText("");
		
		String erosionRate	= Messages.getString("BasinSed_ErosionRate_L");
		erosionRate	= erosionRate.concat(" (" + sediment.getErosionRate().getUnits() + ")"); //Add units
		owner.erosionRateLabel.setText(erosionRate);
		if (sediment.getErosionRate().isDefined())
			owner.erosionRateField.setInitialText(sediment.getErosionRate().toString());
		else
			owner.erosionRateField.setInitialText("");
		
		// The mass erosion quantities fill the wasting label and field, not the erosion ones.
		String massErosionThreshold	= Messages.getString("BasinSed_WastingThreshold_L");
		massErosionThreshold	= massErosionThreshold.concat(" (" + sediment.getMassErosionThreshold().getUnits() + ")"); //Add units
		owner.wastingThresholdLabel.setText(massErosionThreshold);
		if (sediment.getMassErosionThreshold().isDefined())
			owner.wastingThresholdField.setInitialText(sediment.getMassErosionThreshold().toString());
		else
			owner.wastingThresholdField.setInitialText("");
		
		String massErosionRate	= Messages.getString("BasinSed_WastingRate_L");
		massErosionRate	= massErosionRate.concat(" (" + sediment.getMassErosionRate().getUnits() + ")"); //Add units
		owner.wastingRateLabel.setText(massErosionRate);
		if (sediment.getMassErosionRate().isDefined())
			owner.wastingRateField.setInitialText(sediment.getMassErosionRate().toString());
		else	
			owner.wastingRateField.setInitialText("");
    
    }
}
