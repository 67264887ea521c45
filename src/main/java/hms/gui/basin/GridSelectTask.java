/*
 * The event-thread counterpart of loadGridSelection(true). It selects the given grid name in a
 * TemperatureGridPanel's combo box and marks it as saved, substituting the placeholder entry when
 * the name is null, empty or not found.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * GridSelectTask.java
 */
class GridSelectTask implements Runnable {

    final TemperatureGridPanel owner;
    private final String name;

    GridSelectTask(TemperatureGridPanel g, String name) {
        owner = g;
        this.name = name;
    }

    @Override
    public void run()  {

        // Any NullPointerException raised while updating the combo is caught and ignored.
        try {

            if (name != null && name.length() > 0)  {
                owner.gridCombo.setSelectedItem(name);
                owner.gridCombo.setSavedItem(name);
                if (owner.gridCombo.getSelectedItem() == null)  {
                    owner.gridCombo.setSelectedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                    owner.gridCombo.setSavedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                }
            } else {
                owner.gridCombo.setSelectedItem(Messages.get("GridBrisCamp_TempGrid_None"));
                owner.gridCombo.setSavedItem(Messages.get("GridBrisCamp_TempGrid_None"));
            }

        } catch (NullPointerException npe) {

        }

    }

}
