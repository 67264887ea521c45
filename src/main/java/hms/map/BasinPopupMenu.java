/*
 * Builds the right-click menu for an empty spot on the basin map canvas: cut, copy and paste, then
 * select all and clear selection, then view extents and background layers. Every item sends its
 * action command to the glyph given to the constructor, which also supplies the current selection.
 * Labels and enabled states are worked out from the project clipboard, the glyph's selection and
 * the basin count at the moment createPopupMenu runs, so a menu reflects the state at that time.
 */
package hms.map;

import hms.Messages;
import hms.model.Project;
import hms.model.data.DataManager;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class BasinPopupMenu {

    /**
     * Source of the selected elements and the listener for every item this class creates.
     */
    protected BasinMapGlyph glyph;

    /**
     * Constructs an instance of this class.
     */
    public BasinPopupMenu(BasinMapGlyph g) {
        glyph = g;
    }

    /**
     * Creates a context-sensitive popup menu for the basin map canvas.
     * 
     * @return the context-sensitive popup menu
     */
    public JPopupMenu createPopupMenu() {
        JPopupMenu menu = new JPopupMenu();

        // is there more than one element on the clipboard and/or selected?
        boolean multiple = false;
        Project project = DataManager.getProject();
        // One flag picks the plural labels for cut, copy and paste alike; for example, an empty
        // clipboard with two selected elements still gives the plural paste label.
        if (project.countElementClipboard() > 1 || glyph.getSelectedElements().size() > 1)
            multiple = true;

        JMenuItem item;

        // cut
        if (multiple)
            item = new JMenuItem(Messages.getString("BasinMap_PopupCanvas_CutMultiple"));
        else
            item = new JMenuItem(Messages.getString("BasinMap_PopupCanvas_CutSingle"));
        item.setActionCommand("cut_elements");
        // Cut is disabled when nothing is selected, whatever the clipboard holds.
        if (glyph.getSelectedElements().size() == 0)
            item.setEnabled  (false);
        item.addActionListener(glyph);
        menu.add(item);

        // copy
        if (multiple)
            item = new JMenuItem(Messages.getString("BasinMap_PopupCanvas_CopyMultiple"));
        else
            item = new JMenuItem(Messages.getString("BasinMap_PopupCanvas_CopySingle"));
        item.setActionCommand("copy_elements");
        // Copy follows the same rule as cut: enabled only when at least one element is selected.
        if (glyph.getSelectedElements().size() == 0)
            item.setEnabled  (false);
        item.addActionListener(glyph);
        menu.add(item);


        // paste
        if (multiple)
            item = new JMenuItem(Messages.getString("BasinMap_PopupCanvas_PasteMultiple"));
        else
            item = new JMenuItem(Messages.getString("BasinMap_PopupCanvas_PasteSingle"));
        item.setActionCommand("paste_elements");
        // Paste depends only on the clipboard count, not on the selection, so it can be enabled
        // with nothing selected.
        if (project.countElementClipboard() == 0)
            item.setEnabled(false);
        item.addActionListener(glyph);
        menu.add(item);

        // separator
        menu.addSeparator();

        // select all
        item = new JMenuItem (Messages.getString("BasinMap_PopupCanvas_SelectAll"));
        item.setActionCommand ("select_all");
        item.addActionListener (glyph);
        menu.add(item);

        // clear selection
        item = new JMenuItem(Messages.getString("BasinMap_PopupCanvas_ClearSelect"));
        // This item is disabled only when DataManager.getBasinCount() is below 1; the selection
        // size is not checked.
        item.setActionCommand ("clear_selection");
        
        // now disable if there are no elements selected
        if(DataManager.getBasinCount() < 1)
            item.setEnabled(false);
        
        item.addActionListener(glyph);
        menu.add(item);

        // separator
        menu.addSeparator();

        // view extents
        item = new JMenuItem(Messages.getString("BasinMap_PopupCanvas_Extents"));
        // View extents and background layers have no enabling condition and are always active.
        item.setActionCommand("view_extents");
        item.addActionListener(glyph);
        menu.add(item);

        // add backgrounds
        item = new JMenuItem(Messages.getString("BasinMap_PopupCanvas_Backgrounds"));
        item.setActionCommand("background_layers");
        item.addActionListener(glyph);
        menu.add(item);
        

        return menu;
    }
}
