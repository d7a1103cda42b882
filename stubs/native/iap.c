/* Stand-in for the engine's libcocos2dcpp: the native side of the legacy in-app purchase bridge (SSGameIAP). */
#include "recorder.h"

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameIAP_SSGameIAP_1ProductInfoResult(JNIEnv *env, jclass cls,
        jstring productId, jstring productName, jstring price, jstring symbol, jstring code, jstring json) {
    record(env, "SSGameIAP_ProductInfoResult", 6, productId, productName, price, symbol, code, json);
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameIAP_SSGameIAP_1PurchaseProductResult(JNIEnv *env, jclass cls,
        jstring productId, jint resultId) {
    record(env, "SSGameIAP_PurchaseProductResult", 2, productId, box_int(env, resultId));
}

JNIEXPORT void JNICALL Java_kr_co_sysavan_SSGameIAP_SSGameIAP_1RestoreProductResult(JNIEnv *env, jclass cls,
        jstring items, jint succeedId) {
    record(env, "SSGameIAP_RestoreProductResult", 2, items, box_int(env, succeedId));
}
