/*
 * Rebuilds the recent-project entries in the file menu from the project manager's recent list.
 * Four menu-item fields act as fixed slots for list indices 3, 2, 1 and 0, in that order. For each
 * slot holding an entry with a non-empty name, the item's text and tooltip are updated, or the
 * item is created and appended to the file menu. Otherwise the slot's item is removed and its
 * field cleared. Entries past index 3 are never shown.
 */
package hms.gui;

import hms.Hms;
import hms.model.project.ProjectEntry;

import java.util.ArrayList;

import javax.swing.JMenuItem;

class RecentProjectMenuUpdater implements Runnable {
    final MainFrame mainFrame;

    RecentProjectMenuUpdater(MainFrame mainframe) {
        super();
        this.mainFrame = mainframe;
    }

    @Override
    public void run() {
        // A null list is treated as empty, so every existing item is removed from the menu.
        ArrayList arraylist = mainFrame.projectManager.recentProjectList();
        if (arraylist == null) {
            arraylist = new ArrayList();
        }
        {
            // editPasteItem is the slot for the fourth entry, index 3; a list shorter than four
            // removes it.
            if (arraylist.size() >= 4) {
                ProjectEntry projectentry = (ProjectEntry) arraylist.get(3);
                // An entry that is null, or has a null or empty name, counts as absent and frees
                // the slot.
                if (projectentry != null && projectentry.getName() != null && projectentry.getName().length() > 0) {
                    if (mainFrame.editPasteItem != null) {
                        // An existing item keeps its place in the menu; only its text (the name)
                        // and tooltip (the key) change.
                        mainFrame.editPasteItem.setText(projectentry.getName());
                        mainFrame.editPasteItem.setToolTipText(projectentry.getKey());
                    } else {
                        // A new item is appended at the end of the file menu. It uses the
                        // "recent_project" command and the main Hms frame as its listener, like
                        // the other three slots.
                        mainFrame.editPasteItem = new JMenuItem(projectentry.getName());
                        mainFrame.editPasteItem.setToolTipText(projectentry.getKey());
                        mainFrame.editPasteItem.setActionCommand("recent_project");
                        mainFrame.editPasteItem.addActionListener(Hms.hmsFrame());
                        mainFrame.fileMenu.add(mainFrame.editPasteItem);
                    }
                } else if (mainFrame.editPasteItem != null) {
                    mainFrame.fileMenu.remove(mainFrame.editPasteItem);
                    mainFrame.editPasteItem = null;
                }
            } else if (mainFrame.editPasteItem != null) {
                mainFrame.fileMenu.remove(mainFrame.editPasteItem);
                mainFrame.editPasteItem = null;
            }
            // cascadeItem2 is the slot for the third entry, index 2.
            if (arraylist.size() >= 3) {
                ProjectEntry projectentry1 = (ProjectEntry) arraylist.get(2);
                if (projectentry1 != null && projectentry1.getName() != null && projectentry1.getName().length() > 0) {
                    if (mainFrame.cascadeItem2 != null) {
                        mainFrame.cascadeItem2.setText(projectentry1.getName());
                        mainFrame.cascadeItem2.setToolTipText(projectentry1.getKey());
                    } else {
                        mainFrame.cascadeItem2 = new JMenuItem(projectentry1.getName());
                        mainFrame.cascadeItem2.setToolTipText(projectentry1.getKey());
                        mainFrame.cascadeItem2.setActionCommand("recent_project");
                        mainFrame.cascadeItem2.addActionListener(Hms.hmsFrame());
                        mainFrame.fileMenu.add(mainFrame.cascadeItem2);
                    }
                } else if (mainFrame.cascadeItem2 != null) {
                    mainFrame.fileMenu.remove(mainFrame.cascadeItem2);
                    mainFrame.cascadeItem2 = null;
                }
            } else if (mainFrame.cascadeItem2 != null) {
                mainFrame.fileMenu.remove(mainFrame.cascadeItem2);
                mainFrame.cascadeItem2 = null;
            }
            // editRedoItem is the slot for the second entry, index 1.
            if (arraylist.size() >= 2) {
                ProjectEntry projectentry2 = (ProjectEntry) arraylist.get(1);
                if (projectentry2 != null && projectentry2.getName() != null && projectentry2.getName().length() > 0) {
                    if (mainFrame.editRedoItem != null) {
                        mainFrame.editRedoItem.setText(projectentry2.getName());
                        mainFrame.editRedoItem.setToolTipText(projectentry2.getKey());
                    } else {
                        mainFrame.editRedoItem = new JMenuItem(projectentry2.getName());
                        mainFrame.editRedoItem.setToolTipText(projectentry2.getKey());
                        mainFrame.editRedoItem.setActionCommand("recent_project");
                        mainFrame.editRedoItem.addActionListener(Hms.hmsFrame());
                        mainFrame.fileMenu.add(mainFrame.editRedoItem);
                    }
                } else if (mainFrame.editRedoItem != null) {
                    mainFrame.fileMenu.remove(mainFrame.editRedoItem);
                    mainFrame.editRedoItem = null;
                }
            } else if (mainFrame.editRedoItem != null) {
                mainFrame.fileMenu.remove(mainFrame.editRedoItem);
                mainFrame.editRedoItem = null;
            }
            // recentProjectItem1 is the slot for the first entry, index 0. Because slots are
            // visited from index 3 down, a first run with a two-entry list appends editRedoItem
            // for entry 1 and then recentProjectItem1 for entry 0.
            if (arraylist.size() >= 1) {
                ProjectEntry projectentry3 = (ProjectEntry) arraylist.get(0);
                if (projectentry3 != null && projectentry3.getName() != null && projectentry3.getName().length() > 0) {
                    if (mainFrame.recentProjectItem1 != null) {
                        mainFrame.recentProjectItem1.setText(projectentry3.getName());
                        mainFrame.recentProjectItem1.setToolTipText(projectentry3.getKey());
                    } else {
                        mainFrame.recentProjectItem1 = new JMenuItem(projectentry3.getName());
                        mainFrame.recentProjectItem1.setToolTipText(projectentry3.getKey());
                        mainFrame.recentProjectItem1.setActionCommand("recent_project");
                        mainFrame.recentProjectItem1.addActionListener(Hms.hmsFrame());
                        mainFrame.fileMenu.add(mainFrame.recentProjectItem1);
                    }
                } else if (mainFrame.recentProjectItem1 != null) {
                    mainFrame.fileMenu.remove(mainFrame.recentProjectItem1);
                    // Clearing the field lets a later run create and append a fresh item when the
                    // entry returns.
                    mainFrame.recentProjectItem1 = null;
                }
            } else if (mainFrame.recentProjectItem1 != null) {
                mainFrame.fileMenu.remove(mainFrame.recentProjectItem1);
                mainFrame.recentProjectItem1 = null;
            }
        }
    }
}
