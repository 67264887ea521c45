// Stand-in for an outside data library: a modal dialog to pick a file of the workspace.
package hec.io;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class RmiFileDialog extends JDialog
{
	private final JFileChooser _chooser;
	private boolean _canceled = true;

	/** Filters that are file-chooser filters are offered, in order. */
	public RmiFileDialog(Frame parent, boolean modal, String directory, Vector filters) {
		super(parent, modal);
		_chooser = new JFileChooser(directory);
		for (Object f : filters)
			if (f instanceof FileFilter)
				_chooser.addChoosableFileFilter((FileFilter) f);
		_chooser.addActionListener(e -> {
			_canceled = !JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand());
			setVisible(false);
		});
		getContentPane().add(_chooser, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(parent);
	}

	public void setOpenTitle() {
		setTitle("Open");
		_chooser.setDialogType(JFileChooser.OPEN_DIALOG);
	}

	public boolean isCanceled() {
		return _canceled;
	}

	public Identifier getIdentifier() {
		File f = _chooser.getSelectedFile();
		if (_canceled || f == null)
			return null;
		Identifier id = new Identifier(f.getPath());
		id.setFile(new HecFileImpl(new FilePath(f.getPath())));
		id._directory = f.isDirectory();
		return id;
	}
}
