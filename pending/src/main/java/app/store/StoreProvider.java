package app.store;

import modernstores.ModernStore;
import provider.BaseStoreProvider;
import stores.LegacyStore;
import stores.StoreApi;

/**
 * 스토어 제공자
 */
public class StoreProvider extends BaseStoreProvider {

    /**
     * 스토어 인스턴스를 생성합니다.
     * @return 스토어 인스턴스
     */
    @Override
    public final StoreApi createStore() {
        Integer sdkInt = SdkVersion.sdkInt;
        // SDK 버전을 알 수 없으면 24 이상으로 취급합니다
        return ((sdkInt == null) || (sdkInt >= 24)) ? new ModernStore() : new LegacyStore();
    }

    /**
     * sdk 버전
     */
    public static final class SdkVersion {

        // SDK_INT 프로퍼티
        public static final Integer sdkInt = getSdkInt();

        // SDK_INT 프로퍼티를 읽어옵니다
        private static Integer getSdkInt() {
            try {
                // Looked up by reflection so this also runs off Android; any failure, such as the
                // class being absent, yields null instead of an exception.
                Class<?> versionClass = Class.forName("android.os.Build$VERSION");
                Object value = versionClass.getField("SDK_INT").get(null);
                Integer intValue = (value instanceof Integer) ? (Integer) value : null;

                // Zero, negative or non-Integer values count as unknown, and createStore treats
                // unknown as 24 or above.
                return ((intValue != null) && (intValue > 0)) ? intValue : null;
            } catch (Throwable ignore) {
                return null;
            }
        }
    }
}
