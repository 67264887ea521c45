/*
 * A queued Runnable that sets the enabled state of the owning panel's grid combo box and chooser
 * button on the Swing event thread.
 */
package hms.gui.basin;

/**
 * ControlEnableTask.java
 */
class ControlEnableTask implements Runnable {

    final TemperatureGridPanel owner;

    ControlEnableTask(TemperatureGridPanel g) {
        owner = g;
    }

    @Override
    public void run()  {

        if (owner.metModel.savePermitted())  {

            // The combo model built by the panel puts a placeholder at index 0, so a size below 2
            // means no real grid is listed.
            if (owner.gridCombo.getModel().getSize() < 2)  {
                owner.gridCombo.setEnabled(false);
                owner.gageButton.setEnabled(false);
            } else  {
                owner.gridCombo.setEnabled(true);
                owner.gageButton.setEnabled(true);
            }

        } else  {

            owner.gridCombo.setEnabled(false);
            owner.gageButton.setEnabled(false);

        }

    }

}
