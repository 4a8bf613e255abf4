package au.com.wz.api.security;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import timber.log.Timber;

/**
 * This helper class can be used to generate tokens.
 *
 */
@SuppressWarnings("unused")
public final class TokenGenerator {

    public static final int MAX_TOKEN_LEN_128 = 128;
    public static final int MAX_TOKEN_LEN_255 = 255;

    /**
     * Weights used for calculating the time based rolling key.
     */
    private static final String UTC = "UTC";
    private static final int TOKEN_YEARS = 170000;
    private static final int TOKEN_MONTH = 300;
    private static final int TOKEN_DAY_OF_MONTH = 2;
    private static final int TOKEN_HOURS = 23;
    private static final int TOKEN_MINUTES = 193;
    private static final int TOKEN_SECONDS = 397;
    private static final String MD5 = "md5";
    private static final String MD5_FORMAT = "%1$032X";

    private TokenGenerator() {
        // NO CONSTRUCTOR REQUIRED
    }

    /**
     * UUID string length, no dashes.
     */
    private static final int UUID_LEN = UUID.randomUUID().toString().replace("-", "").length();


    /**
     * Generates a random token made of lowercase hexadecimal characters from random UUIDs.
     *
     * @param maxLen length of the returned token
     * @return the token
     */
    static String generateRandomToken(int maxLen) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        do {
            // UUIDs have a dash in them - get rid of those
            sb.append(UUID.randomUUID().toString().replace("-", ""));
            count++;
            if (count < maxLen / UUID_LEN) continue;
            if (sb.length() >= maxLen) break;
        } while (true);
        return sb.toString().substring(0, maxLen);
    }

    /**
     * Defaults to 128 length
     */
    static String generateRandomToken() {
        return generateRandomToken(MAX_TOKEN_LEN_128);
    }


    /**
     *
     <p>Implementation: This generates a rolling key which changes each second</p>
     *
     * @param timeInMillis - Calendar time in milliseconds, current time if not positive
     * @return - Rolling key as a decimal string
     */
    private static String generateRollingKey(long timeInMillis) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(UTC));

        if (timeInMillis > 0L) {
            cal.setTimeInMillis(timeInMillis);
        }

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int second = cal.get(Calendar.SECOND);
        int minute = cal.get(Calendar.MINUTE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int dayOfTheMonth = cal.get(Calendar.DAY_OF_MONTH);

        return String.valueOf(year * TOKEN_YEARS + month * TOKEN_MONTH + dayOfTheMonth * TOKEN_DAY_OF_MONTH +
                minute * TOKEN_MINUTES + hour * TOKEN_HOURS + second * TOKEN_SECONDS);
    }

    /**
     * Generate a rolling key in UTC time
     * @return - Rolling key as a decimal string
     */
    private static String generateRollingKey() {
        return generateRollingKey(0L);
    }


    /**
     * Generates a time based token as an MD5 hash of the rolling key and the given parts.
     *
     * @param timeInMillis  - Calendar time in milliseconds
     * @param partsOfToken  - Strings appended to the hashed input
     * @return - Token (MD5, uppercase hex), or null if MD5 is unavailable
     */
    public static String generateTimeBasedToken(long timeInMillis, String... partsOfToken) {
        StringBuilder stringBuilder = new StringBuilder();
        String key = generateRollingKey(timeInMillis);
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(MD5);
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e, "MD5 algorithm not found, return false for invalid key");
            return null;
        }
        byte[] tokenBytes = key.getBytes();
        if (md != null) {
            md.update(tokenBytes, 0, tokenBytes.length);
            for (String partOfToken : partsOfToken) {
                stringBuilder.append(partOfToken);
            }
            BigInteger md5Token = new BigInteger(1, md.digest(stringBuilder.toString().getBytes()));
            return String.format(MD5_FORMAT, md5Token);
        }
        return null;
    }

}
