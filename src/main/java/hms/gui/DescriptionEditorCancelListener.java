package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes Cancel to DescriptionDialog.onCancel, which closes the dialog without touching the text
 * field.
 */
class DescriptionEditorCancelListener implements ActionListener
{
    /**
   * The DescriptionEditorBuilder constructing the dialog.
   */
  final DescriptionEditorBuilder builder;

  /**
   * Constructor.
   * @param builder DescriptionEditorBuilder that is constructing the dialog.
   */
  DescriptionEditorCancelListener(DescriptionEditorBuilder builder)
  {
    this.builder = builder;
  }

  /** Executes the command.
   @param e Event info
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    builder.dialog.onCancel(e);
  }
}
