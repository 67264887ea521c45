package hms.gui.basin;

import hms.Messages;

/**
 * Util class to use concurrency to rebuild the layout of a panel
 */
//Removes every component after the first six and adds the remaining
//rows again, the Krone-Partheniades rows only when that method is selected.
class SedimentLayoutUpdater implements Runnable {
    
    final SedimentBasinPanel owner;
    
    SedimentLayoutUpdater(SedimentBasinPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        if (owner.closed)
            return;        
            
        // The first six components stay. The loop removes index 6 again and again, so each later
        // component moves down into it; for example, 20 components take 14 removals and leave six.
        int count	= owner.getComponentCount();
        if (count > 6) {
            for(int i = count; i > 6; i--) {
                owner.remove(6);  //Leaves the first six components
            }
        }
        
        if 	(((String)owner.cohesiveCombo.getSelectedItem()).compareTo(
            Messages.getString("BasinSed_Cohesive_KroneParthenaides")) == 0) {
            owner.add(owner.erosionThresholdLabel);
            owner.add(owner.erosionThresholdField);
            owner.add(owner.erosionRateLabel);
            owner.add(owner.erosionRateField);
            owner.add(owner.wastingThresholdLabel);
            owner.add(owner.wastingThresholdField);
            owner.add(owner.wastingRateLabel);
            owner.add(owner.wastingRateField);
        }
        owner.add(owner.specificGravityLabel);
        owner.add(owner.specificGravityField);

        owner.add(owner.clayWeightLabel);
        owner.add(owner.clayWeightField);
        owner.add(owner.siltWeightLabel);
        owner.add(owner.siltWeightField);
        owner.add(owner.sandWeightLabel);
        owner.add(owner.sandWeightField);
        owner.add(owner.fallVelocityLabel);
        owner.add(owner.fallVelocityCombo);
        owner.add(owner.gradeScaleLabel);
        owner.add(owner.gradeScaleCombo);

        // The panel is invalidated and validated again so the changed child list is laid out. The
        // repaint clears the removed rows.
        owner.invalidate();
        owner.validate();
        owner.repaint();
    } // ends run() method
} // ends class
