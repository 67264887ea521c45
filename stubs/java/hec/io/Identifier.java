// Stand-in for an outside data library: names a file of the workspace and its properties.
package hec.io;

public class Identifier
{
	public boolean _directory;
	private String _path;
	private HecFile _file;
	private long _length;
	private long _lastModified;
	private boolean _readOnly;
	private boolean _hidden;

	public Identifier() {
	}

	public Identifier(String path) {
		_path = path;
	}

	public Identifier(Identifier other) {
		_path = other.getPath();
		_file = other.getFile();
		_directory = other._directory;
		_length = other._length;
		_lastModified = other._lastModified;
		_readOnly = other._readOnly;
		_hidden = other._hidden;
	}

	public String getPath() {
		return _path;
	}

	public HecFile getFile() {
		return _file;
	}

	public void setFile(HecFile file) {
		_file = file;
		if (file != null)
			_path = file.getPath();
	}

	public void setLength(long length) {
		_length = length;
	}

	public void setLastModified(long time) {
		_lastModified = time;
	}

	public void setReadOnly(boolean b) {
		_readOnly = b;
	}

	public void setHidden(boolean b) {
		_hidden = b;
	}
}
