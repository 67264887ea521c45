/*
 * Runnable for the Swing event thread that loads text into the panel's notes field as its initial
 * value, skipping panels that have already been released.
 */
package hms.gui.basin;

class PanelTextUpdater3 implements java.lang.Runnable {
    final ParameterPanel panel;
    private final String text;
    
    PanelTextUpdater3(ParameterPanel parameterPanel, String text) {
        panel = parameterPanel;
        this.text = text;
    }
    
    @Override
    public void run() {
        if (panel.closed) return;
        
        // Code for Swing dispatcher
        panel.notesField.setInitialText(text);
    }
}
