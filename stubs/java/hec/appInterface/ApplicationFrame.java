// Stand-in for the host application framework: ApplicationFrame.
package hec.appInterface;

public interface ApplicationFrame {
}
