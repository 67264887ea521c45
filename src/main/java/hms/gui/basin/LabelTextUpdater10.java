/*
 * Runnable that sets the panel's name label to its text; a NullPointerException, for example from
 * a label that is not there, is caught and ignored.
 */
package hms.gui.basin;

class LabelTextUpdater10 implements Runnable {
    final MetBasinsPanel owner;

    LabelTextUpdater10(MetBasinsPanel metbasinspanel, String s) {
        owner = metbasinspanel;
        text = s;
    }

    @Override
    public void run() {
        try {
            owner.nameLabel.setText(text);
        }
        catch (NullPointerException nullpointerexception) {}
    }

    private final String text;
}
