// Stand-in for the host application framework: FileOpener.
package hec.appInterface;

public interface FileOpener {
}
