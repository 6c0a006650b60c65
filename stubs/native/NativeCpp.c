/*
 * Stand-in for the Unity side's libNativeCpp, which jumps through the int pointer to a C#
 * delegate. There is no Unity runtime here, so no pointer is jumped to: each native of
 * unity.plugins.callback.NativeCallBack reports the call it received as one line on Java's
 * System.out.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void report(JNIEnv *env, size_t size, const char *format, ...) {
	char *line = malloc(size);
	va_list args;
	va_start(args, format);
	vsnprintf(line, size, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
			"(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
	free(line);
}

JNIEXPORT void JNICALL Java_unity_plugins_callback_NativeCallBack_CallVoid(JNIEnv *env, jclass cls,
		jint ptrFunc) {
	report(env, 64, "CallVoid ptr=%d", ptrFunc);
}

JNIEXPORT void JNICALL Java_unity_plugins_callback_NativeCallBack_CallInt(JNIEnv *env, jclass cls,
		jint ptrFunc, jint valueInt) {
	report(env, 64, "CallInt ptr=%d value=%d", ptrFunc, valueInt);
}

JNIEXPORT void JNICALL Java_unity_plugins_callback_NativeCallBack_CallFloat(JNIEnv *env, jclass cls,
		jint ptrFunc, jfloat valueFloat) {
	report(env, 64, "CallFloat ptr=%d value=%g", ptrFunc, valueFloat);
}

JNIEXPORT void JNICALL Java_unity_plugins_callback_NativeCallBack_CallString(JNIEnv *env, jclass cls,
		jint ptrFunc, jstring valueString) {
	const char *text = (*env)->GetStringUTFChars(env, valueString, NULL);
	report(env, strlen(text) + 64, "CallString ptr=%d value=%s", ptrFunc, text);
	(*env)->ReleaseStringUTFChars(env, valueString, text);
}

JNIEXPORT void JNICALL Java_unity_plugins_callback_NativeCallBack_CallByteArray(JNIEnv *env,
		jclass cls, jint ptrFunc, jbyteArray valueByteArray) {
	jsize length = (*env)->GetArrayLength(env, valueByteArray);
	jbyte *bytes = (*env)->GetByteArrayElements(env, valueByteArray, NULL);
	char *list = calloc(length * 6 + 1, 1);
	for (jsize i = 0; i < length; i++)
		sprintf(list + strlen(list), i ? ", %d" : "%d", bytes[i]);
	(*env)->ReleaseByteArrayElements(env, valueByteArray, bytes, JNI_ABORT);
	report(env, strlen(list) + 64, "CallByteArray ptr=%d value=[%s]", ptrFunc, list);
	free(list);
}
