package b.w;

/** Hashes the request parameters into the auth_key header of the older network layer. */
public final class Encryptor {
    private Encryptor() {
    }

    /** The same hash as the newer AuthKeyInterceptor uses. */
    public static String encrypt(String text) {
        return com.bumptech.glide.c_2.R(text);
    }
}
