// Stand-in for an outside data library: a request to lock a file.
package hec.io;

public class FileLock
{
	public FileLock() {
	}
}
