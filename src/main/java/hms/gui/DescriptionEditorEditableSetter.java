package hms.gui;

/**
 * Sets the editor's editability on the event dispatch thread. The editor must already exist, so
 * this has to run after the builder.
 */
class DescriptionEditorEditableSetter implements Runnable
{
  /**
   * The DescriptionDialog whose editor is updated.
   */
  final DescriptionDialog dialog;
  /**
   * Flag used to set the DescriptionDialog editor editability.
   */
  private final boolean editable;

  /**
   * Constructor.
   *
   * @param dialog the DescriptionDialog whose editor is updated.
   * @param editable Flag used to set the DescriptionDialog editor editability.
   */
  DescriptionEditorEditableSetter(DescriptionDialog dialog, boolean editable)
  {
    this.dialog = dialog;
    this.editable = editable;
  }

  @Override
  public void run()
  {
    dialog.editor.setEditable(editable);
  }
}
