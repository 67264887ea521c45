/*
 * Sets MetPanel's station name label on the event thread when MetPanel.accept(String) posts it,
 * and does nothing once the panel is closed.
 */
package hms.gui.basin;

class NameUpdateTask2 implements Runnable
{
    final MetPanel panel;
    private final String name;
    
    NameUpdateTask2(MetPanel panel, String name)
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
