/*
 * A Runnable that sets a value as the initial text of a GridTempIndexPanel's ccAtiField on the
 * event thread, unless the panel is closed.
 */
package hms.gui.basin;

/**
 * ValueSetTask.java
 */
class ValueSetTask implements Runnable {

    final GridTempIndexPanel owner;
    private final String value;

    ValueSetTask(GridTempIndexPanel g, String value) {
        owner = g;
        this.value = value;
    }

    @Override
    public void run()  {

        if (owner.closed == true) {
            return;
        }

        owner.ccAtiField.setInitialText(value);

    }

}
