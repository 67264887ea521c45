/*
 * Puts the text into textField unless the owner was closed before this runnable runs.
 */
package hms.gui.basin;

/**
 * Updates the text field on the panel.
 */
class TextUpdater implements Runnable {

    final ControlPanel owner;
    private final String text;

    TextUpdater(ControlPanel parent, String s) {

        owner = parent;
        text = s;

    }

    @Override
    public void run() {

        if (owner.closed != false) {
            return;
        }

        owner.textField.setText(text);

    }
}
