package hms.gui.widgets;

import hms.Hms;
import hms.gui.ClipboardTarget;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import rma.lang.Modifiable;

/**
 * Text area with a character cap that wraps at word boundaries and turns blue when its text
 * differs from the saved text.
 */
public class LimitedTextArea extends JTextArea implements ClipboardTarget,
CaretListener, Modifiable
{

  // Number of characters allowed in the field.
  protected int maxLength;

  protected boolean modified = false;
  protected String savedText = new String();

  /**
   *  Create a new LimitedTextArea with up to 165 characters.
   */
  public LimitedTextArea()
  {
    // Enabling key events lets processKeyEvent see typed characters without any key listener.
    this.enableEvents(AWTEvent.KEY_EVENT_MASK);
    this.addCaretListener(this);
    this.setLineWrap(true);
    this.setWrapStyleWord(true);
    this.maxLength = 165;
  }

  /**
   *  Create a new LimitedTextArea with up to maxLen characters.
   */
  public LimitedTextArea(final String text, final int maxLen)
  {
    this.enableEvents(AWTEvent.KEY_EVENT_MASK);
    this.addCaretListener(this);
    this.setLineWrap(true);
    this.setWrapStyleWord(true);

    this.maxLength = maxLen;

    // The saved text is set before the display, so the comparison in setText finds them equal and
    // the field starts unmodified.
    this.setInitialText(text);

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
   *
   * Overrides the default JTextArea implementation, to ensure that it always
   * fits the max length.
   */
  @Override
  public void setText(String text)
  {

    if (text.length() > this.maxLength)
    {
      text = text.substring(0, this.maxLength);
    }

    super.setText(text);

    // Recolours at once. The caret listener repeats this after user edits.
    this.updateModified(text);

  }

  /**
   * Update the color of the component if it has been modified from its
   * original state.
   */
  public void updateModified(final String value)
  {

    // Exact, case-sensitive comparison: a trailing space alone marks the text as modified.
    if (value.compareTo(this.savedText) != 0)
    {
      this.setForeground(Color.blue);
      this.modified = true;
    }
    else
    {
      this.setForeground(Color.black);
      this.modified = false;
    }
  }

  // Modifiable Interface

  /**
   * Returns true if the text differs from the saved text.
   */
  public boolean isModified()
  {
    return this.modified;
  }

  /**
   * Allows the modified state to be set manually.
   */
  public void setModified(final boolean state)
  {
    this.modified = state;
  }

  /***
   * Set the saved text for this character based form.
   *
   * The saved text is restricted to the LimitedTextArea's max size.
   */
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

  // CaretListener Interface
  /**
   *  Responds to user input by updating the modified state
   *  against the saved text.
   */
  public void caretUpdate(final CaretEvent ce)
  {
    // Fires on every caret move, including plain navigation, and each time rechecks the whole
    // text.
    this.updateModified(this.getText());
  }

  @Override
  public void processKeyEvent(final KeyEvent ke)
  {
    if (ke.getID() == KeyEvent.KEY_TYPED)
    {

      // First, pick up the char value for this event.
      final char keyCh = ke.getKeyChar();

      // Back Space or Ctrl + X - Fall through.
      if (((keyCh != 8) && (keyCh != 24)))
      {

        // Suck in the fields present value
        String currentValue = this.getText();
        // Only a field already at or over the limit takes this path; shorter text is left to the
        // default handling.
        if (currentValue.length() >= this.maxLength)
        {

          // The field is full: the typed character replaces the one at the
          // caret position.
          //
          // Make a character array
          char[] ca = new char[1];
          ca[0] = ke.getKeyChar();

          // Get the caret position in the text box.
          int insertAt = this.getCaretPosition();

          // Concatonate the left side of the carret position and the
          // typed character.
          String newValue = currentValue.substring(0, insertAt);
          newValue = newValue.concat(new String(ca));

          // Concatonate the right side of the caret position, skipping the
          // character at the caret, if the caret is within the limit.
          if (insertAt < this.maxLength)
          {
            // Cannot run past the end: the text holds at least maxLength characters and insertAt
            // is below maxLength.
            newValue = newValue.concat(
                currentValue.substring(insertAt + 1));
          }

          // Only an overlong new value replaces the text, trimmed to the limit;
          // otherwise the current text is kept.
          if (newValue.length() > this.maxLength)
          {
            // For example, with limit 5, text "abcde" and 'x' typed at caret 5, newValue is
            // "abcdex" and is cut back to "abcde". With the caret at 2, newValue is "abxde", which
            // is not longer, so "abcde" stays.
            currentValue = newValue.substring(0, this.maxLength);
          }

          // Set the value into place.
          this.setText(currentValue);

          // Set the caret position to appropriate location
          if (insertAt < this.maxLength)
          {
            // Steps past the replaced character; at the very end the caret stays where it is.
            this.setCaretPosition(insertAt + 1);
          }
          else
          {
            this.setCaretPosition(insertAt);
          }

          // Beep toward the end of the contraint region.
          this.getToolkit().beep();
          ke.consume();

        }

      }
    }

    // Reached for every key event, including those handled above.
    super.processKeyEvent(ke);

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

    // Only checks the flavor; nothing is read.
    if (data.isDataFlavorSupported(DataFlavor.stringFlavor))
    {
      isOkay = true;
    }

    return isOkay;
  }

  /** Sets the first line of the transferred string as the text. */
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
        // Only a break after the first character trims the text. The earlier break wins, so
        // "a\r\nb" gives "a". For "\rab\ncd" the CR is at 0, so the NL rule gives "\rab".
        if ((indexCR > 0) && ((indexNL <= 0) || (indexCR < indexNL)))
        {
          text = text.substring(0, indexCR);
        }
        else if (indexNL > 0)
        {
          text = text.substring(0, indexNL);
        }

        // setText applies the length cap and recolours.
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

    // A null result reaches exportData, which beeps.
    final Transferable data = clip.getContents(this);

    this.exportData(data);
  }

  @Override
  public void pasteFrom(final java.awt.datatransfer.Clipboard cb)
  {
    // Gets the given clipboard's content, if any, and pastes it into this field
    final Transferable data = cb.getContents(this);
    this.exportData(data);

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
      // With no selection the whole text is cut, leaving the field empty and modified unless the
      // saved text is empty.
      this.setText("");
      
    }
    else
    {

      cb.setContents(new StringSelection(selected), Hms.hmsFrame());

      // The selection bounds are read before setText changes them.
      this.setText(text.substring(0, this.getSelectionStart()).concat(
            text.substring(this.getSelectionEnd(), text.length())));

    }
  }

}
