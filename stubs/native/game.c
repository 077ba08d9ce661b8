/*
 * Stand-in for the game engine's native side (the engine is not part of this project): the natives
 * of SGSDKManagerJNI and SGJniSDKManager. Each hands what it receives to standin.NativeRecorder, so
 * a test sees what the game would get. Built into libgame.so; a test loads it as the engine would.
 */
#include <jni.h>

static jobject box(JNIEnv *env, jint value) {
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, integer, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, integer, valueOf, value);
}

static void record(JNIEnv *env, const char *method, int count, jobject *args) {
    jobjectArray array = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/Object"), NULL);
    for (int i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, array, i, args[i]);
    }
    jclass recorder = (*env)->FindClass(env, "standin/NativeRecorder");
    if (recorder == NULL) {
        return; /* the pending NoClassDefFoundError reaches the Java caller */
    }
    jmethodID rec = (*env)->GetStaticMethodID(env, recorder, "record", "(Ljava/lang/String;[Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, recorder, rec, (*env)->NewStringUTF(env, method), array);
}

JNIEXPORT void JNICALL Java_com_ixderia_sgsdkproject_sgsdk_SGSDKManagerJNI_sgHandler1(
        JNIEnv *env, jclass cls, jint requestCode, jstring msg, jint resultCode, jstring resultMsg) {
    jobject args[] = {box(env, requestCode), msg, box(env, resultCode), resultMsg};
    record(env, "sgHandler1", 4, args);
}

JNIEXPORT void JNICALL Java_com_ixderia_sgsdkproject_sgsdk_SGSDKManagerJNI_nativeInit(
        JNIEnv *env, jclass cls, jstring appkey) {
    jobject args[] = {appkey};
    record(env, "nativeInit", 1, args);
}

JNIEXPORT void JNICALL Java_com_ixderia_sgsdkproject_sgsdk_SGSDKManagerJNI_nativeSetContext(
        JNIEnv *env, jclass cls, jobject context) {
    jobject args[] = {context};
    record(env, "nativeSetContext", 1, args);
}

JNIEXPORT void JNICALL Java_com_ixderia_sgsdkproject_sgsdk_SGJniSDKManager_nativeSGHandler0(
        JNIEnv *env, jclass cls, jint requestCode, jint resultCode) {
    jobject args[] = {box(env, requestCode), box(env, resultCode)};
    record(env, "nativeSGHandler0", 2, args);
}

JNIEXPORT void JNICALL Java_com_ixderia_sgsdkproject_sgsdk_SGJniSDKManager_nativeSGHandlerAddresses(
        JNIEnv *env, jclass cls, jint requestCode, jobjectArray arr, jint resultCode, jstring msg) {
    jobject args[] = {box(env, requestCode), arr, box(env, resultCode), msg};
    record(env, "nativeSGHandlerAddresses", 4, args);
}
