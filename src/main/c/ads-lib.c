/*
 * ads-lib: the native part of com.ads.control.activity.JNIUtil.
 * Only getVersionName(Context) is implemented; getServer, getToken and getKeyDB are called by no code.
 */
#include <jni.h>

/* JNIUtil.getVersionName(Context): context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName */
JNIEXPORT jstring JNICALL
Java_com_ads_control_activity_JNIUtil_getVersionName(JNIEnv *env, jclass clazz, jobject context)
{
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jmethodID getPackageManager = (*env)->GetMethodID(env, contextClass, "getPackageManager",
                                                      "()Landroid/content/pm/PackageManager;");
    jmethodID getPackageName = (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;");
    if (getPackageManager == NULL || getPackageName == NULL) {
        return NULL;
    }
    jobject packageManager = (*env)->CallObjectMethod(env, context, getPackageManager);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jstring packageName = (jstring) (*env)->CallObjectMethod(env, context, getPackageName);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    jclass packageManagerClass = (*env)->GetObjectClass(env, packageManager);
    jmethodID getPackageInfo = (*env)->GetMethodID(env, packageManagerClass, "getPackageInfo",
                                                   "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    if (getPackageInfo == NULL) {
        return NULL;
    }
    jobject packageInfo = (*env)->CallObjectMethod(env, packageManager, getPackageInfo, packageName, 0);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    jclass packageInfoClass = (*env)->GetObjectClass(env, packageInfo);
    jfieldID versionName = (*env)->GetFieldID(env, packageInfoClass, "versionName", "Ljava/lang/String;");
    if (versionName == NULL) {
        return NULL;
    }
    return (jstring) (*env)->GetObjectField(env, packageInfo, versionName);
}
