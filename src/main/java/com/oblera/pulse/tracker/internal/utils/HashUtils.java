/*
 * Produces a salted SHA-256 hash of an identifier as a lowercase hex string. It returns null when
 * the input is null or when hashing throws.
 */
package com.oblera.pulse.tracker.internal.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import java.security.MessageDigest;

public final class HashUtils {
    private static final String XANDR_PPID_2_HASH_SALT  = "Xandr-PPID2";

    private HashUtils() {}

    public static String getXandrPPID2HashedString(@Nullable final String input) {
        if (input == null) {
            Log.e("PULSE", "XandrPPID2 hash method received null value.");
            return null;
        }

        String dataToHash = input + XANDR_PPID_2_HASH_SALT;

        String hashString = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] hash = digest.digest(dataToHash.getBytes());
            hashString = bytesToHex(hash);
        } catch (Exception e) {
            Log.e("PULSE", "XandrPPID2 hash method catched exception during creation of SHA256 hashing" + e.toString());
        }
        return hashString;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (byte aByte: bytes) {
            // The 0xff mask turns negative bytes into 0 to 255, for example -1 into 255. Adding
            // 0x100 forces three hex digits, so substring(1) keeps exactly two with any leading
            // zero: 0x0a becomes "10a", then "0a". So 32 digest bytes give 64 characters.
            result.append(Integer.toString((aByte & 0xff) + 0x100, 16).substring(1));
        }
        return result.toString();
    }
}
