package hms.gui.widgets;

import hms.Hms;
import hms.gui.ClipboardTarget;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JTextField;
import javax.swing.ToolTipManager;

import rma.lang.Modifiable;

/**
 * Length-limited text field that highlights changes from its saved text.
 *
 */
public class ValueField extends JTextField implements ClipboardTarget, Modifiable
{

  protected Color normalColor = Color.blue;
  protected Color errorColor = Color.red;

  protected boolean modified;
  protected boolean forceHighlight;
  protected String savedText;
  protected int maxLength;

  public ValueField()
  {

    // 12 columns is the default width; only a limit below 12 narrows the field.
    super(12);

    this.enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    this.modified = false;
    this.forceHighlight = false;
    // An empty saved text means any non-empty content marks the field as modified.
    this.savedText = "";
    this.maxLength = 1024;
    
    // Registration is needed for getToolTipText to be asked at all.
    ToolTipManager.sharedInstance().registerComponent(this);
    
  }

  public ValueField(final int maxVal)
  {

    super(12);

    this.enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    this.modified = false;
    this.forceHighlight = false;
    this.savedText = "";
    this.maxLength = maxVal;

    // For example, maxVal 5 gives 5 columns; 12 or more keeps 12.
    if (this.maxLength < 12)
    {
      this.setColumns(this.maxLength);
    }

    ToolTipManager.sharedInstance().registerComponent(this);
    
  }

  public ValueField(final String value, final int maxVal)
  {

    super(12);

    this.enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    this.modified = false;
    this.forceHighlight = false;
    this.maxLength = maxVal;

    if (this.maxLength < 12)
    {
      this.setColumns(this.maxLength);
    }

    // The saved text is set before the display text, so the field starts unmodified.
    this.setInitialText(value);

    ToolTipManager.sharedInstance().registerComponent(this);
    
  }

  public void setInitialText(final String text)
  {
    // Record it as the initial value.
    this.setSavedText(text);

    // Set the displayed value
    this.setText(text);
  }

  /**
   * Resets the current value, and updates the color based on
   * whether the new value is different from the original.
   */
  @Override
  public void setText(String text)
  {

    if (text.length() > this.maxLength)
    {
      text = text.substring(0, this.maxLength);
    }

    super.setText(text);

    this.updateModified(text);
    // Moving the caret to the start shows the beginning of a long value rather than its end.
    this.setCaretPosition (0);

  }

  /**
   * Update the color of the component if it is in an error state.
   */
  public void refreshHighlight()
  {
    // The error colour overrides the modified colour only here. setText and updateModified ignore
    // the flag and reset the colour.
    if (this.forceHighlight)
    {
      this.setForeground(this.errorColor);
    }

    else
    {
      this.updateModified(this.getText());
    }

  }

  /**
   * Update the color of the component if it has been modified from its
   * original state.
   */
  public void updateModified(final String value)
  {
    if (value.compareTo(this.savedText) != 0)
    {
      this.setForeground(this.normalColor);
      this.modified = true;
    }
    else
    {
      this.setForeground(Color.black);
      this.modified = false;
    }
  }

  /**
   * Records the shown text as the saved value, so the field reads as unmodified.
   */
  public void markUnmodified()
  {
    this.setSavedText(this.getText());
    this.checkModified();
  }

  public void checkModified()
  {
    this.updateModified(this.getText());
  }

  // Modifiable Interface
  public boolean isModified()
  {
    return this.modified;
  }

  public void setModified(final boolean state)
  {
    this.modified = state;
  }

  public void setForceHighlight(final boolean state)
  {
    // Only stores the flag; the colour changes on the next refreshHighlight.
    this.forceHighlight = state;
  }

  public String getSavedText()
  {
    return this.savedText;
  }

  public void setSavedText(final String saved)
  {

    String useSaved = saved;

    // Limit the size of the saved text
    if (useSaved.length() > this.maxLength)
    {
      useSaved = useSaved.substring(0, this.maxLength);
    }

    this.savedText = useSaved;

  }

  @Override
  public String getToolTipText()
  {
    final String val = this.getText();
    final FontMetrics fm = this.getFontMetrics(this.getFont());
    final int fullWidth = fm.stringWidth(val);

    // A tooltip appears only when the text is wider than the field; returning null shows none.
    if (fullWidth > this.getWidth())
    {
      return val;
    }

    return null;
  }

  @Override
  public void setEditable(final boolean state)
  {
    super.setEditable(state);
    // Editable fields show black and read-only fields gray. A later updateModified overwrites this
    // colour.
    if (this.isEditable() == true)
    {
      this.setForeground(Color.black);
    }
    else
    {
      this.setForeground(Color.gray);
    }
  }

  @Override
  public void processKeyEvent(final KeyEvent ke)
  {

    if (ke.getID() == KeyEvent.KEY_TYPED)
    {

      // First, pick up the char value for this event.
      final char keyCh = ke.getKeyChar();

      // Control characters such as Back Space or Ctrl + X - Fall through.
      if (Character.isISOControl(keyCh))
      {

        super.processKeyEvent(ke);

      }
      else
      {

        char[] ca = new char[1];
        ca[0] = ke.getKeyChar();

        // Get the present value and the number of current characters...
        final String currentValue = this.getText();
        // Predicts the text after this keystroke so the modified colour is set before the default
        // handler inserts the character.
        final int numChars = currentValue.length();

        // Get the caret position in the text box.
        final int insertAt = this.getCaretPosition();

        // Concatonate the left side of the carret position and the
        // typed character.
        String newValue = currentValue.substring(0, insertAt);
        newValue = newValue.concat(new String(ca));

        // Concatonate the right side of the caret position if it exists--that is,
        // if the caret isn't located at the very end of the field.
        if (insertAt < numChars)
        {
          // For example, "abc" with caret 1 and 'x' typed gives "axbc".
          newValue = newValue.concat(currentValue.substring(insertAt, numChars));
        }

        // If we're already at the limit, the new value is trimmed and the
        // typed character is not processed further.
        if (numChars >= this.maxLength)
        {

          // For example, with limit 3, "abc", caret 1 and 'x' typed, "axbc" is cut to "axb".
          this.getToolkit().beep();

          // Strip off the excess on the right.
          newValue = newValue.substring(0, this.maxLength);

          // setText moves the caret to 0, so it is restored just below.
          this.setText(newValue);

          // Place caret back at previous location.
          this.setCaretPosition(insertAt);

          // Set the highlight color based on whether we're different from the
          // original or not.
          this.updateModified(newValue);

          // Consumed
          ke.consume();

          super.processKeyEvent(ke);

        }
        else
        {

          // Set the highlight color based on whether we're different from the
          // original or not.
          this.updateModified(newValue);

          super.processKeyEvent(ke);

        }

      }
    }
    else
    {
      super.processKeyEvent(ke);
    }

  }

  @Override
  public void processFocusEvent(final FocusEvent fe)
  {

    // If we just lost focus, check whether we're still modified and update
    // accordingly.
    if (fe.getID() == FocusEvent.FOCUS_LOST)
    {
      // Catches edits that produce no KEY_TYPED check, such as deletions.
      this.checkModified();
    }

    super.processFocusEvent(fe);

  }

  //ClipboardTarget Methods
  /**
   * Returns true; a default text entry field can always receive data.
   */
  @Override
  public boolean canPaste()
  {
    return true;
  }

  /**
   *  Returns true; a default text entry field can also provide data.
   */
  @Override
  public boolean canCopy()
  {
    return true;
  }

  @Override
  public boolean importData(final Transferable data)
  {
    boolean isOkay = false;

    if (data.isDataFlavorSupported(DataFlavor.stringFlavor))
    {
      isOkay = true;
    }

    return isOkay;
  }

  /** Sets the first line of the transferred string as the text.
   */
  @Override
  public void exportData(final Transferable data)
  {

    if (data == null)
    {
      this.getToolkit().beep();
    }
    else
    {

      try
      {
        String text = (String)
          data.getTransferData(DataFlavor.stringFlavor);

        final int indexCR = text.indexOf("\r");
        final int indexNL = text.indexOf("\n");
        // Only a break after the first character trims. The earlier break wins, so "a\r\nb"
        // gives "a".
        if ((indexCR > 0) && ((indexNL <= 0) || (indexCR < indexNL)))
        {
          text = text.substring(0, indexCR);
        }
        else if (indexNL > 0)
        {
          text = text.substring(0, indexNL);
        }
        this.setText(text);
      }
      catch (final UnsupportedFlavorException ufe)
      {
        this.getToolkit().beep();
      }
      catch (final IOException ex)
      {
        this.getToolkit().beep();
      }
      catch (final IllegalArgumentException e)
      {
        this.getToolkit().beep();
      }

    }
  }

  @Override
  public void paste()
  {
    // Gets the clipboard content, if any, and pastes it into this
    // text field.

    final Toolkit toolkit = Toolkit.getDefaultToolkit();
    final Clipboard clip = toolkit.getSystemClipboard();

    final Transferable data = clip.getContents(this);

    this.exportData(data);
  }

  @Override
  public void pasteFrom(final java.awt.datatransfer.Clipboard cb)
  {
    // Pastes the given clipboard's content into this text field.
    this.exportData(cb.getContents(this));

  }

  @Override
  public void copyTo(final java.awt.datatransfer.Clipboard cb)
  {
    // Puts the selected text (or all text if nothing is selected) on the clipboard
    final String selected = this.getSelectedText();
    cb.setContents(new StringSelection(selected == null ? this.getText() : selected), Hms.hmsFrame());
  }

  @Override
  public boolean canCut()
  {
    return true;
  }

  @Override
  public void cutTo(final java.awt.datatransfer.Clipboard cb)
  {

    // Moves the selected text (or all text if nothing is selected) to the clipboard
    final String text = this.getText();
    final String selected = this.getSelectedText();
    if (selected == null)
    {

      cb.setContents(new StringSelection(text), Hms.hmsFrame());
      // With no selection the whole text is cut and the field is left empty.
      this.setText("");

    }
    else
    {

      cb.setContents(new StringSelection(selected), Hms.hmsFrame());

      // The selection bounds are read before setText resets them.
      this.setText(text.substring(0, this.getSelectionStart()).concat(
            text.substring(this.getSelectionEnd(), text.length())));

    }
  }

}
