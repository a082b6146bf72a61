/*
 * Stand-in for the native game library libgame, which can't be had here. It holds one JNI
 * function for each native method of com.nortevio.GameActivity; each only logs its call and
 * arguments through android.util.Log under the tag "game", so a run or a test can read what
 * reached the game.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static void logCall(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}

/* Appends a Java string, or null, to buf. */
static void appendString(JNIEnv *env, char *buf, size_t size, jstring s)
{
	size_t len = strlen(buf);
	if (s == NULL) {
		snprintf(buf + len, size - len, "null");
		return;
	}
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf + len, size - len, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

static void logString(JNIEnv *env, const char *name, jstring s)
{
	char buf[1024];
	snprintf(buf, sizeof buf, "%s(", name);
	appendString(env, buf, sizeof buf - 1, s);
	strcat(buf, ")");
	logCall(env, buf);
}

static void logInt(JNIEnv *env, const char *name, jint n)
{
	char buf[128];
	snprintf(buf, sizeof buf, "%s(%d)", name, n);
	logCall(env, buf);
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIBuyFailJNI(JNIEnv *env, jclass cls)
{
	logCall(env, "APIBuyFailJNI()");
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIBuyJNI(JNIEnv *env, jclass cls, jint id, jstring data)
{
	char buf[1024];
	snprintf(buf, sizeof buf, "APIBuyJNI(%d, ", id);
	appendString(env, buf, sizeof buf - 1, data);
	strcat(buf, ")");
	logCall(env, buf);
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APISetBuyErrorCode(JNIEnv *env, jclass cls, jint code)
{
	logInt(env, "APISetBuyErrorCode", code);
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIUserCancelLogin(JNIEnv *env, jobject self)
{
	logCall(env, "APIUserCancelLogin()");
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIPlayVideoOkJNI(JNIEnv *env, jobject self)
{
	logCall(env, "APIPlayVideoOkJNI()");
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIStartPlayVideoJNI(JNIEnv *env, jobject self)
{
	logCall(env, "APIStartPlayVideoJNI()");
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIGetGooglePayInfoJNI(JNIEnv *env, jobject self, jintArray ids, jobjectArray prices)
{
	char buf[2048] = "APIGetGooglePayInfoJNI([";
	jsize n = (*env)->GetArrayLength(env, ids);
	jint *values = (*env)->GetIntArrayElements(env, ids, NULL);
	for (jsize k = 0; k < n; k++) {
		size_t len = strlen(buf);
		snprintf(buf + len, sizeof buf - len, k ? ", %d" : "%d", values[k]);
	}
	(*env)->ReleaseIntArrayElements(env, ids, values, JNI_ABORT);
	strcat(buf, "], [");
	n = (*env)->GetArrayLength(env, prices);
	for (jsize k = 0; k < n; k++) {
		if (k) strcat(buf, ", ");
		appendString(env, buf, sizeof buf - 4, (jstring) (*env)->GetObjectArrayElement(env, prices, k));
	}
	strcat(buf, "])");
	logCall(env, buf);
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIFacebookUserIdJNI(JNIEnv *env, jobject self, jstring s)
{
	logString(env, "APIFacebookUserIdJNI", s);
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIFacebookUserNameJNI(JNIEnv *env, jobject self, jstring s)
{
	logString(env, "APIFacebookUserNameJNI", s);
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIFacebookUserHeadUrlJNI(JNIEnv *env, jobject self, jstring s)
{
	logString(env, "APIFacebookUserHeadUrlJNI", s);
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIFacebookLogoutJNI(JNIEnv *env, jobject self)
{
	logCall(env, "APIFacebookLogoutJNI()");
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APIInputAudioJNI(JNIEnv *env, jobject self, jbyteArray data)
{
	logInt(env, "APIInputAudioJNI", (*env)->GetArrayLength(env, data));
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APINetworkStateJNI(JNIEnv *env, jobject self, jint state)
{
	logInt(env, "APINetworkStateJNI", state);
}

JNIEXPORT void JNICALL Java_com_nortevio_GameActivity_APISetNotchWidthJNI(JNIEnv *env, jobject self, jint width)
{
	logInt(env, "APISetNotchWidthJNI", width);
}
