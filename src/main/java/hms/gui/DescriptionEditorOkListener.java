package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes OK to DescriptionDialog.onOk, which copies the text back when the editor is editable and
 * then closes.
 */
class DescriptionEditorOkListener implements ActionListener
{
  /**
   * The DescriptionEditorBuilder constructing the dialog.
   */
  final DescriptionEditorBuilder builder;

  /**
   * Constructor.
   * @param builder DescriptionEditorBuilder that is constructing the dialog.
   */
  DescriptionEditorOkListener(DescriptionEditorBuilder builder)
  {
    this.builder = builder;
  }

    /** Executes the command.
     @param e Event info
     */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    builder.dialog.onOk(e);
  }
}
