/*
 * FastBlur's native library: a box blur of the given radius over each channel, done in place. The
 * pixels are read and written through the Bitmap's own getPixels and setPixels.
 */
#include <jni.h>
#include <stdlib.h>

/* One pass along lines of n pixels, step apart, count lines of them stride apart. */
static void blur_pass(const jint *src, jint *dst, int n, int step, int count, int stride, int radius)
{
    for (int line = 0; line < count; line++) {
        const jint *in = src + line * stride;
        jint *out = dst + line * stride;
        for (int i = 0; i < n; i++) {
            unsigned int sum[4] = {0, 0, 0, 0};
            int taken = 0;
            for (int k = i - radius; k <= i + radius; k++) {
                if (k < 0 || k >= n) {
                    continue;
                }
                unsigned int p = (unsigned int) in[k * step];
                for (int c = 0; c < 4; c++) {
                    sum[c] += (p >> (c * 8)) & 0xff;
                }
                taken++;
            }
            unsigned int q = 0;
            for (int c = 0; c < 4; c++) {
                q |= (sum[c] / taken) << (c * 8);
            }
            out[i * step] = (jint) q;
        }
    }
}

JNIEXPORT void JNICALL
Java_com_calvatix_platform_util_FastBlur_blurBitMap(JNIEnv *env, jclass clazz, jobject bitmap, jint radius)
{
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V");
    jint width = (*env)->CallIntMethod(env, bitmap, getWidth);
    jint height = (*env)->CallIntMethod(env, bitmap, getHeight);
    if (radius < 1 || width <= 0 || height <= 0) {
        return;
    }
    jintArray array = (*env)->NewIntArray(env, width * height);
    if (array == NULL) {
        return;
    }
    (*env)->CallVoidMethod(env, bitmap, getPixels, array, 0, width, 0, 0, width, height);
    if ((*env)->ExceptionCheck(env)) {
        return;
    }
    jint *pixels = (*env)->GetIntArrayElements(env, array, NULL);
    jint *temp = malloc(sizeof(jint) * width * height);
    if (temp != NULL) {
        blur_pass(pixels, temp, width, 1, height, width, radius);
        blur_pass(temp, pixels, height, width, width, 1, radius);
        free(temp);
    }
    (*env)->ReleaseIntArrayElements(env, array, pixels, 0);
    (*env)->CallVoidMethod(env, bitmap, setPixels, array, 0, width, 0, 0, width, height);
    (*env)->DeleteLocalRef(env, array);
}
