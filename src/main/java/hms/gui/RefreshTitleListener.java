/*
 * On any action event, tells the editor held by the given EditorHost to update its title.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshTitleListener implements ActionListener
{
    final EditorHost owner;
    RefreshTitleListener(EditorHost owner)
    {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent e)
    {
        owner.editor.updateTitle();
    }
}
