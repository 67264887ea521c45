/*
 * Runnable that has the owning ReservoirEditPanel read its sediment method value.
 */
package hms.gui.basin;

class ApplySedimentMethodTask implements Runnable {
    final ReservoirEditPanel panel;
    
    ApplySedimentMethodTask(ReservoirEditPanel owner) {
        panel = owner;
    } // end constructor
    
    @Override
    public void run() {
        // Nothing happens until the network reports sediment ready.
        if (panel.network.isSedimentReady()) {
            panel.getSedimentMethodValue();
        }
    } // public void run(...) ...
} // end ApplySedimentMethodTask
