/*
 * Stand-in for the native hand-gesture detector and tracker (libdetector-lib.so): the JNI
 * functions of every native method of com.valdelix.macrochip.sdk.JNIManage.
 *
 * - detectorHand: a frame that starts with the byte 'H' followed by a byte 0 to 5 shows that
 *   gesture code; any other frame shows no hand (-1).
 * - setYUVData: while following, keeps the box where the user drew it (points: left, top,
 *   right, bottom) and writes it to box as x, y, width, height; not following, box is zeros.
 *   It never reports a lost target (always false).
 * - initHandFilePath keeps the path; the rest do nothing.
 */
#include <jni.h>
#include <string.h>

static char hand_file_path[4096];

JNIEXPORT jstring JNICALL
Java_com_valdelix_macrochip_sdk_JNIManage_stringFromJNI(JNIEnv *env, jclass clazz)
{
    return (*env)->NewStringUTF(env, "detector-lib stand-in");
}

JNIEXPORT void JNICALL
Java_com_valdelix_macrochip_sdk_JNIManage_checkPeople(JNIEnv *env, jclass clazz,
        jbyteArray data, jintArray positions, jintArray result)
{
}

JNIEXPORT void JNICALL
Java_com_valdelix_macrochip_sdk_JNIManage_initHandFilePath(JNIEnv *env, jclass clazz, jstring path)
{
    const char *chars;

    if (path == NULL) {
        hand_file_path[0] = '\0';
        return;
    }
    chars = (*env)->GetStringUTFChars(env, path, NULL);
    if (chars == NULL) {
        return;
    }
    strncpy(hand_file_path, chars, sizeof(hand_file_path) - 1);
    hand_file_path[sizeof(hand_file_path) - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, path, chars);
}

JNIEXPORT jint JNICALL
Java_com_valdelix_macrochip_sdk_JNIManage_detectorHand(JNIEnv *env, jclass clazz,
        jint width, jint height, jbyteArray frame, jboolean one)
{
    jbyte head[2];

    if (frame == NULL || (*env)->GetArrayLength(env, frame) < 2) {
        return -1;
    }
    (*env)->GetByteArrayRegion(env, frame, 0, 2, head);
    if (head[0] == 'H' && head[1] >= 0 && head[1] <= 5) {
        return head[1];
    }
    return -1;
}

JNIEXPORT void JNICALL
Java_com_valdelix_macrochip_sdk_JNIManage_cancelFollow(JNIEnv *env, jclass clazz)
{
}

JNIEXPORT jboolean JNICALL
Java_com_valdelix_macrochip_sdk_JNIManage_setYUVData(JNIEnv *env, jclass clazz,
        jbyteArray y, jint width, jint height, jintArray box, jboolean needDraw, jintArray points)
{
    jint follow_points[4];
    jint result[4] = {0, 0, 0, 0};

    if (needDraw && points != NULL && (*env)->GetArrayLength(env, points) >= 4) {
        (*env)->GetIntArrayRegion(env, points, 0, 4, follow_points);
        result[0] = follow_points[0];
        result[1] = follow_points[1];
        result[2] = follow_points[2] - follow_points[0];
        result[3] = follow_points[3] - follow_points[1];
    }
    if (box != NULL && (*env)->GetArrayLength(env, box) >= 4) {
        (*env)->SetIntArrayRegion(env, box, 0, 4, result);
    }
    return JNI_FALSE;
}
