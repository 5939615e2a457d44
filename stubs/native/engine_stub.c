/* Stand-in for the Cocos2d-x and Unreal engines' native side: implements the wrappers' native callbacks and records each call. */
/* Each call is appended as one line "Class.method(arg, ...)" to the file named by the system property
   engine.stub.log (standard output when it is unset). */
#include <jni.h>
#include <stdio.h>

static void record(JNIEnv *env, const char *name, int argc, jstring *args)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring path = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "engine.stub.log"));
    FILE *out = stdout;
    if (path != NULL) {
        const char *p = (*env)->GetStringUTFChars(env, path, NULL);
        out = fopen(p, "a");
        (*env)->ReleaseStringUTFChars(env, path, p);
        if (out == NULL)
            return;
    }
    fprintf(out, "%s(", name);
    for (int i = 0; i < argc; i++) {
        const char *s = args[i] == NULL ? NULL : (*env)->GetStringUTFChars(env, args[i], NULL);
        fprintf(out, "%s%s", i > 0 ? ", " : "", s == NULL ? "null" : s);
        if (s != NULL)
            (*env)->ReleaseStringUTFChars(env, args[i], s);
    }
    fprintf(out, ")\n");
    if (out == stdout)
        fflush(out);
    else
        fclose(out);
}

#define CB1(PKG, CLS, M) JNIEXPORT void JNICALL Java_ad_helper_openbidding_##PKG##_##CLS##_##M( \
        JNIEnv *env, jobject self, jstring a) { jstring v[] = {a}; record(env, #CLS "." #M, 1, v); }
#define CB2(PKG, CLS, M) JNIEXPORT void JNICALL Java_ad_helper_openbidding_##PKG##_##CLS##_##M( \
        JNIEnv *env, jobject self, jstring a, jstring b) { jstring v[] = {a, b}; record(env, #CLS "." #M, 2, v); }
#define CB3(PKG, CLS, M) JNIEXPORT void JNICALL Java_ad_helper_openbidding_##PKG##_##CLS##_##M( \
        JNIEnv *env, jobject self, jstring a, jstring b, jstring c) { jstring v[] = {a, b, c}; record(env, #CLS "." #M, 3, v); }

/* Cocos2d-x: ad.helper.openbidding.interstitial.Cocos2dxInterstitial */
CB1(interstitial, Cocos2dxInterstitial, onLoadAdCb)
CB1(interstitial, Cocos2dxInterstitial, onShowAdCb)
CB1(interstitial, Cocos2dxInterstitial, onCloseAdCb)
CB2(interstitial, Cocos2dxInterstitial, onLoadFailAdCb)

/* Cocos2d-x: ad.helper.openbidding.reward.Cocos2dxReward */
CB1(reward, Cocos2dxReward, onShowAdCb)
CB1(reward, Cocos2dxReward, onCompleteAdCb)
CB1(reward, Cocos2dxReward, onSkipAdCb)
CB1(reward, Cocos2dxReward, onCloseAdCb)
CB2(reward, Cocos2dxReward, onLoadFailAdCb)
CB1(reward, Cocos2dxReward, onLoadAdCb)

/* Unreal: ad.helper.openbidding.interstitial.UnrealInterstitial */
CB2(interstitial, UnrealInterstitial, onCloseAdCb)
CB2(interstitial, UnrealInterstitial, onLoadAdCb)
CB3(interstitial, UnrealInterstitial, onLoadFailAdCb)
CB2(interstitial, UnrealInterstitial, onShowAdCb)
