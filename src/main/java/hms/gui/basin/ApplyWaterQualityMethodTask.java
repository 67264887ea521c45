/*
 * Runnable that, when the owning reservoir panel's network reports water quality ready, calls the
 * panel's water quality method getter; otherwise it does nothing.
 */
package hms.gui.basin;

class ApplyWaterQualityMethodTask implements Runnable {
    final ReservoirEditPanel panel;
    
    ApplyWaterQualityMethodTask(ReservoirEditPanel owner) {
        panel = owner;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.network.isWaterQualityReady()) {
            panel.getWaterQualityMethodValue();
        }
    } // public void run(...) ...
} // end ApplyWaterQualityMethodTask
