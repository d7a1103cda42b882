/*
 * File helpers that turn exceptions into null or false. md5Hex feeds the file through an MD5
 * MessageDigest block by block and returns a 32-character lowercase hex string. readTextOrNull
 * decodes the whole file as UTF-8, closes it, and strips BOM characters. writeTextSafely writes a
 * string as UTF-8 and reports whether the write finished.
 */
package schedule;

import kotlin.Unit;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.text.StringsKt;

public final class FileUtilsKt {

    /**
     * Calculates the MD5 hash of the file.
     * @return The MD5 hash string, or null if hashing fails.
     */
    public static final String md5Hex(final File $this$md5Hex) {
        // This null check runs outside the try, so a null file throws instead of giving null.
        Intrinsics.checkNotNullParameter($this$md5Hex, "<this>");
        Object result;
        try {
            // getInstance throws if MD5 is unavailable; the catch turns that into null as well.
            final MessageDigest md = MessageDigest.getInstance("MD5");

            // forEachBlock reads the file in chunks and hands each buffer and its byte count to
            // DigestUpdater, so the whole file is never held in memory.
            kotlin.io.FilesKt.forEachBlock($this$md5Hex, new DigestUpdater(md));

            // Signum 1 makes the digest a positive number, but toString(16) drops leading zeros.
            final String hex = new BigInteger(1, md.digest()).toString(16);
            Intrinsics.checkNotNullExpressionValue(hex, "BigInteger(1, md.digest()).toString(16)");
            // For example, a digest starting with byte 0x0F prints as 31 characters starting with
            // f, and padStart restores the leading 0 to reach 32.
            result = StringsKt.padStart(hex, 32, '0');
        } catch (Throwable e) {
            result = kotlin.ResultKt.createFailure(e);
        }

        // An kotlin.Result.Failure result comes only from the catch and maps to null.
        return (String) (result instanceof kotlin.Result.Failure ? null : result);
    }

    /**
     * Lambda that forEachBlock calls once for each block read.
     */
    private static final class DigestUpdater extends Lambda implements Function2 {
        private final MessageDigest md;

        DigestUpdater(final MessageDigest md) {
            super(2);
            this.md = md;
        }

        @Override
        public Object invoke(final Object bufferArg, final Object lengthArg) {
            final byte[] buffer = (byte[])bufferArg;
            final int readLen = ((Number)lengthArg).intValue();
            Intrinsics.checkNotNullParameter(buffer, "buffer");
            // Only the first readLen bytes are fed, because a final block may fill the buffer only
            // partly.
            md.update(buffer, 0, readLen);
            return Unit.INSTANCE;
        }
    }

    /**
     * Reads the text content of the file, removing the BOM character if present.
     * @return The file content as a string, or null if reading fails.
     */
    public static final String readTextOrNull(final File $this$readTextOrNull) {
        Intrinsics.checkNotNullParameter($this$readTextOrNull, "<this>");
        InputStreamReader reader;
        try {
            final Charset charset = kotlin.text.Charsets.UTF_8;
            Intrinsics.checkNotNullParameter(charset, "charset");
            // A file that cannot be opened, such as a missing one, returns null before any reader
            // exists.
            reader = new InputStreamReader(new FileInputStream($this$readTextOrNull), charset);
        } catch (Exception e) {
            return null;
        }

        String text;
        try {
            text = kotlin.io.TextStreamsKt.readText(reader);
        } catch (Throwable readError) {
            // closeFinally closes the reader, adding any close error to readError as suppressed;
            // readError is then rethrown, and if it is an Exception it lands in the inner catch
            // and yields null.
            try {
                kotlin.io.CloseableKt.closeFinally(reader, readError);
                throw readError;
            } catch (Exception e) {
                return null;
            }
        }

        try {
            // After a good read the reader is closed here, and a close failure also gives null.
            kotlin.io.CloseableKt.closeFinally(reader, null);
            return StringsKt.trim(text, new char[]{'\ufeff'});
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes text to the file, returning false if any exception occurs.
     */
    public static final boolean writeTextSafely(final File $this$writeTextSafely, final String txt) {
        Intrinsics.checkNotNullParameter($this$writeTextSafely, "<this>");
        Intrinsics.checkNotNullParameter(txt, "txt");
        boolean written = false;
        try {
            // writeText replaces any existing content; if it throws, written stays false.
            kotlin.io.FilesKt.writeText($this$writeTextSafely, txt, kotlin.text.Charsets.UTF_8);
            written = true;
        } catch (Exception e) {
        }
        return written;
    }
}
