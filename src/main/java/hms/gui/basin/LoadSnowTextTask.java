/*
 * Runnable that stores the given value as the panel's groundField saved text, unless the energy
 * budget panel is closed.
 */
package hms.gui.basin;

class LoadSnowTextTask implements Runnable {
    
    final EnergyBudgetPanel2 owner;
    
    private final String value;
    
    LoadSnowTextTask(EnergyBudgetPanel2 p, String v) {
        owner = p;
        value = v;
    }
    
    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        owner.groundField.setSavedText(value);
    }
}
