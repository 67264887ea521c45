/*
 * Runnable for the Swing event thread that shows a new name in the panel's name label, unless the
 * panel has already been released.
 */
package hms.gui.basin;

class NameLabelUpdater6 implements java.lang.Runnable {
    final ParameterPanel panel;
    private final String text;
    
    NameLabelUpdater6(ParameterPanel parameterPanel, String text) {
        panel = parameterPanel;
        this.text = text;
    }
    
    @Override
    public void run() {
        if (panel.closed) return;
        
        // Code for Swing Dispatcher
        panel.nameLabel.setText(text);
    }
}
