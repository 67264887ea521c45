package hms.gui;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

/**
 * @interface ClipboardTarget
 * 
 * @brief This interface is for copy and paste operations.
 *
 */
public interface ClipboardTarget
{
	/**
	 * Implementers report whether copy is possible now, so callers can enable or disable commands.
	 */
	public boolean canCopy();

	public boolean canCut();
	
	public boolean importData(Transferable t);
	
	public boolean canPaste();
	
	public void copyTo(Clipboard c);

	public void cutTo(Clipboard c);
	
	public void pasteFrom(Clipboard c);
	
	public void exportData(Transferable t);
}
