/*
 * Stand-in for the secure-keys library's SecureEnvironment, which no registry serves. It only
 * looks a name up in ProcessedMap and returns the stored value as it is, undecoded.
 */
package com.u.securekeys;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

public final class SecureEnvironment {

    private SecureEnvironment() {
    }

    /**
     * The table is keyed by the SHA-256 of the name in lower-case hex without leading zeros. A
     * name not in the table gives "".
     */
    public static String getString(String name) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(name.getBytes("UTF-8"));
            Object value = ((Map) ProcessedMap.retrieve()).get(new BigInteger(1, digest).toString(16));
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
