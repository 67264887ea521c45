/*
 * Sets EnergyBudgetPanel's station name label on the event thread when
 * EnergyBudgetPanel.accept(String) posts it, and does nothing once the panel is closed.
 */
package hms.gui.basin;

class SetNameTask implements Runnable
{
    final EnergyBudgetPanel panel;
    private final String name;
    
    SetNameTask(EnergyBudgetPanel panel, String name)
    {
        this.panel = panel;
        this.name = name;
    }
    
    @Override
    public void run()
    {
        if (panel.closed) {
            return;
        }
        
        panel.nameLabel.setText(name);
    }
}
