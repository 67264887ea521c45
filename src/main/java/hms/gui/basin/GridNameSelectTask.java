/*
 * A Runnable that selects a grid name in a MetGridPanel's combo box on the event thread and
 * records it as the saved item. It falls back to a placeholder message entry when the name is
 * null, empty or not in the list.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * GridNameSelectTask.java
 */
class GridNameSelectTask implements Runnable {

    final MetGridPanel owner;
    private final String name;

    GridNameSelectTask(MetGridPanel g, String name) {
        owner = g;
        this.name = name;
    }

    @Override
    public void run()  {

        try {

            if (name != null && name.length() > 0)  {
                owner.gridCombo.setSelectedItem(name);
                owner.gridCombo.setSavedItem(name);
                // A null selection after the attempt is taken to mean the name was not found, so
                // the placeholder is used instead.
                if (owner.gridCombo.getSelectedItem() == null)  {
                    owner.gridCombo.setSelectedItem(Messages.get("GridLongwave_DataNoName"));
                    owner.gridCombo.setSavedItem(Messages.get("GridLongwave_DataNoName"));
                }
            } else  {
                owner.gridCombo.setSelectedItem(Messages.get("GridLongwave_DataNoName"));
                owner.gridCombo.setSavedItem(Messages.get("GridLongwave_DataNoName"));
            }

        } catch (NullPointerException npe) {

        }

    }

}
