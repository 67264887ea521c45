package hms.gui;

import hms.gui.widgets.LimitedTextArea;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A dialog for editing long text values such as descriptions.
 */
public class  DescriptionDialog
      extends JDialog
{
  /**
   * The text field containing the description in the
   * dialog's display.
   */
  JTextField textField;
  /**
   * The label shown in brackets after the dialog's title.
   */
  String unitLabel;
  /**
   * The label of the dialog's title.
   */
  String title;
  /**
   * The TextComponent associated with this dialog.
   */
  LimitedTextArea editor;
  /**
   * The component that accepts changes to the description.
   */
  JButton okButton;
  /**
   * The component accepts the cancellation of changes to the description.
   */
  JButton cancelButton;

  /**
   * Fully qualified constructor for <code>DescriptionDialog</code>
   * instances.
   *
   * @param owner the dialog's parent (may be null).
   * @param textField the text field containing the description.
   * @param unitLabel the label shown in brackets after the title.
   * @param title the base label of the dialog's title.
   */
  public DescriptionDialog(Frame owner, JTextField textField, String unitLabel, String title)
  {
    // Created non-modal. The builder makes it modal just before showing it.
    super(owner, false);
    this.textField = textField;
    this.unitLabel = unitLabel;
    // The unit label goes in brackets after the title. For example, title "Reach" and label "ft"
    // give "Reach [ft]".
    this.title = (title + " [" + this.unitLabel + "]");
    // Window events are enabled so processWindowEvent receives WINDOW_CLOSING and can route it
    // through close().
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Fully qualified constructor for <code>DescriptionDialog</code>
   * instances.
   *
   * @param owner the dialog's parent (may be null).
   * @param textField the text field containing the description.
   * @param unitLabel the label shown in brackets after the title.
   * @param title the base label of the dialog's title.
   */
  public DescriptionDialog(Dialog owner, JTextField textField, String unitLabel, String title)
  {
    super(owner, false);
    this.textField = textField;
    this.unitLabel = unitLabel;
    this.title = (title + " [" + this.unitLabel + "]");
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Display the dialog.
   */
  public void displayLater()
  {
    // Building is deferred to the event dispatch thread. The editor field stays null until the
    // builder has run.
    SwingUtilities.invokeLater(new DescriptionEditorBuilder(this));
  }

  protected void releaseTextField()
  {
    textField = null;
  }

  /**
   * OK, Cancel and closing the window all end here: hide, drop the text field, then dispose.
   */
  protected void close()
  {
    setVisible(false);
    releaseTextField();
    dispose();
  }

  public void onOk(ActionEvent e)
  {
    // The text field is written only when the editor is editable, so a read-only view never
    // changes it.
    if (editor.isEditable())
      textField.setText(editor.getText());
    close();
  }

  public void onCancel(ActionEvent e)
  {
    close();
  }

  @Override
  public void processWindowEvent(WindowEvent evt)
  {
    // Closing from the window frame is treated like Cancel. Every other window event gets the
    // default handling.
    if (evt.getID() == WindowEvent.WINDOW_CLOSING)
      close();
    else
      super.processWindowEvent(evt);
  }

  public void setEditable(boolean editable)
  {
    // invokeLater runs tasks in order, so calling this after displayLater sets editability on an
    // editor the builder has already created.
    SwingUtilities.invokeLater(new DescriptionEditorEditableSetter(this, editable));
  }
}
