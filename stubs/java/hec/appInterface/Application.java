// Stand-in for the host application framework: the running application.
package hec.appInterface;

public interface Application {
}
