/*
 * Builds and shows the about dialog when run: it sets the title from the message bundle, stacks
 * the info and contact panels vertically above glue, then sizes, centres and shows the dialog as
 * modal.
 */
package hms.gui;

import hms.Messages;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

class AboutDialogBuilder implements Runnable
{
  /**
   * The AboutDialog instance being built.
   */
  final AboutDialog dialog;

  /**
   * Constructor.
   *
   * @param dialog the AboutDialog instance being built.
   */
  AboutDialogBuilder(AboutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    dialog.setTitle(Messages.get("AboutInfo_Title"));
    dialog.setResizable(true);

    JPanel centerPanel = new JPanel();
    centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
    centerPanel.add(dialog.createInfoPanel());
    centerPanel.add(dialog.createContactPanel());
    // The glue takes up any extra height, so the two panels stay at the top when the resizable
    // dialog grows.
    centerPanel.add(Box.createVerticalGlue());
    Container contentPane = dialog.getContentPane();
    contentPane.add(centerPanel);
    dialog.setSize(410, 345);
    // Modality is set before setVisible, so setVisible(true) on this modal dialog blocks the
    // caller until the dialog is hidden.
    dialog.setModal(true);
    Component component = dialog.getParent();
    dialog.setLocationRelativeTo(component);
    dialog.setVisible(true);
  }
}
