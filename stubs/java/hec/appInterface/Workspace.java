// Stand-in for the host application framework: the place an application keeps its files.
package hec.appInterface;

public interface Workspace extends FileOpener {
	String getWorkspacePath();

	String getTitleName();

	String getRelativePath(String path);
}
