/*
 * Stand-in for the native message router libdbr, which belongs to the host client and is not part
 * of this library. It implements the native methods of DBR so that DBR loads and routes: a
 * "module" is any file that exists and can be read, and its processMessage hands back the message
 * bytes it was given. Build it into libdbr.so and put that in the product home.
 */
#include <jni.h>
#include <string.h>
#include <unistd.h>

#define MAX_MODULES 64

static int g_open[MAX_MODULES + 1]; /* g_open[handle] is 1 while the module is open */

JNIEXPORT jint JNICALL Java_DBR_initIDs(JNIEnv *env, jclass cls, jobject tg, jstring dir)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_DBR_deinitIDs(JNIEnv *env, jclass cls)
{
	return 0;
}

/* A handle (1 to MAX_MODULES) for a module file that exists and can be read, 0 otherwise. */
JNIEXPORT jint JNICALL Java_DBR_openNativeModule(JNIEnv *env, jobject self, jstring filename)
{
	const char *path;
	int ok, handle;

	if (filename == NULL)
		return 0;
	path = (*env)->GetStringUTFChars(env, filename, NULL);
	if (path == NULL)
		return 0;
	ok = access(path, R_OK) == 0;
	(*env)->ReleaseStringUTFChars(env, filename, path);
	if (!ok)
		return 0;
	for (handle = 1; handle <= MAX_MODULES; handle++) {
		if (!g_open[handle]) {
			g_open[handle] = 1;
			return handle;
		}
	}
	return 0;
}

/* The module's processMessage method id: the handle itself, 0 for a handle that is not open. */
JNIEXPORT jint JNICALL Java_DBR_setupNativeModule(JNIEnv *env, jobject self, jint handle)
{
	if (handle < 1 || handle > MAX_MODULES || !g_open[handle])
		return 0;
	return handle;
}

JNIEXPORT jint JNICALL Java_DBR_closeNativeModule(JNIEnv *env, jobject self, jint handle)
{
	if (handle < 1 || handle > MAX_MODULES || !g_open[handle])
		return -1;
	g_open[handle] = 0;
	return 0;
}

/* Hands back a copy of the message bytes. */
JNIEXPORT jbyteArray JNICALL Java_DBR_processMessage(JNIEnv *env, jobject self, jint method, jobject javaObject, jbyteArray msg)
{
	jsize len;
	jbyteArray copy;
	jbyte *bytes;

	if (msg == NULL)
		return NULL;
	len = (*env)->GetArrayLength(env, msg);
	copy = (*env)->NewByteArray(env, len);
	if (copy == NULL)
		return NULL;
	bytes = (*env)->GetByteArrayElements(env, msg, NULL);
	if (bytes == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, copy, 0, len, bytes);
	(*env)->ReleaseByteArrayElements(env, msg, bytes, JNI_ABORT);
	return copy;
}
