// Stand-in for the host application framework: an application that the frame shows as a module.
package hec.appInterface;

public interface ApplicationModule extends Application {
}
