/*
 * Runnable that sets the edit panel's name label to the given text, unless the panel has already
 * been released.
 */
package hms.gui.basin;

class BasinLabelSetter implements Runnable {
    BasinLabelSetter(BasinEditPanel basinEditPanel, String s) {
        panel = basinEditPanel;
        text = s;
    }

    final BasinEditPanel panel;
    private final String text;

    public void run() {
        if (panel.closed) return;
        panel.nameLabel.setText(text);
    }
}
