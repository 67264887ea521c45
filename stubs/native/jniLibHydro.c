/* Stands in for the native hydrology library jniLibHydro. The project's Java code declares no
 * native method of it (hms/model/data/HmsTimeSeries.java only loads it in a manual check), so it
 * holds nothing but the load hook. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
  return JNI_VERSION_1_8;
}
