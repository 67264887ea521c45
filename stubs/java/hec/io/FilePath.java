// Stand-in for an outside data library: the path of a file.
package hec.io;

public class FilePath
{
	private final String _path;

	public FilePath(String path) {
		_path = path;
	}

	public String getPath() {
		return _path;
	}

	public String toString() {
		return _path;
	}
}
