/*
 * Sets a basin panel's name label to a fixed string when run, unless the panel is already closed.
 */
package hms.gui.basin;

class NameTextUpdater2 implements Runnable {

    NameTextUpdater2(BasinElementPanel5 t, String s) {
        panel = t;
        this.s = s;
    }

    @Override
    public void run() {
        if (panel.closed) {
            return;
        }

        panel.nameLabel.setText(s);
    }

    final BasinElementPanel5 panel;
    private final String s;
}
