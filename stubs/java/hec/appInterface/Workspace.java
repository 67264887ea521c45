// Stand-in for the host application framework: Workspace.
package hec.appInterface;

public interface Workspace {
}
