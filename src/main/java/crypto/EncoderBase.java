/*
 * Strings are sealed with AES-GCM and opened again with a 256-bit key for each kind. key() reads
 * that key from the private preferences file, or creates it there on first use. Encrypt and
 * decrypt share one layout, the IV followed by the cipher text and tag, so decrypt splits the data
 * at IV_LENGTH.
 */
package crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.preferences.PreferencesCallback;

/**
 * Encrypts what the app keeps in its preferences. Kind 11: AES-GCM with a key made on first use
 * and kept in the app's private preferences "crypto.keys"; the text is the Base64 of IV and
 * cipher text.
 */
public final class EncoderBase implements PreferencesCallback {

    /**
     * decrypt reads exactly this many bytes from the front of the decoded text as the IV.
     */
    private static final int IV_LENGTH = 12;

    public final int kind;

    public EncoderBase(int kind) {
        this.kind = kind;
    }

    public String encrypt(Context context, String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random IV is made on each call, so the same text gives a different result each
        // time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // For a 5-byte text, 12 IV bytes plus 5 cipher bytes plus the 16-byte tag that doFinal
        // appends make 33 bytes, which is 44 Base64 characters.
        return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
    }

    public String decrypt(Context context, String text) throws GeneralSecurityException {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, data, 0, IV_LENGTH));
        // A changed text or a different key makes doFinal throw AEADBadTagException, which is a
        // GeneralSecurityException.
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private SecretKey key(Context context) throws GeneralSecurityException {
        SharedPreferences keys = context.getSharedPreferences("crypto.keys", Context.MODE_PRIVATE);
        String name = "key-" + kind;
        String stored = keys.getString(name, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        // commit writes synchronously, so the key is stored before anything encrypted with it is
        // returned.
        keys.edit().putString(name, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        return key;
    }
}
