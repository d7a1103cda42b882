/*
 * Assigns one fixed string constant to the static publicKey field; publicKey stays null until
 * loadPublicKey has been called once.
 */
package app.billing.google;

public final class BillingKeys {
    public static String publicKey;

    public static void loadPublicKey() {
        publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAn4gcc+JnN3puh9sKX0vr7hvWjlGe4tf67qb5tqDqx7Bz9rtXHxgdtCea49FiPMiJbP2KRDdrFN3YSHOKc3YRBWjTWSb4l4kSfogtGWTfZCVRiEERH6fo2jttPRrywojTJvKQTIH+8jE3mgAzMdZVfVy4HX6lZ+eiadNKJZj4B0CAogVZz4qfYzrfNigcwmxST/Xo6/gAXbCAAudZeR8xz5tjROxAq7ToJDrZN21qtax3jMmws1eZQp6+uRpkIS+omKoVR4FCrqhaQ4H7RsXbLnmgmNwK24jOIXXdU9aK+BBdbWBeK9C12lIb2ccMFTGrx4mdctZluVCakp9IpXF36QIDAQAB";
    }
}
