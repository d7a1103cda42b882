package schedule;

import androidx.lifecycle.h0_2;

import flowlimit.q_2;

import ib.l_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import rb.p;

import sb.i_2;
import sb.j_2;

import yb.k_2;

public final class FileUtilsKt {

    /**
     * Calculates the MD5 hash of the file.
     * @return The MD5 hash string, or null if hashing fails.
     */
    public static final String md5Hex(final File $this$md5Hex) {
        i_2.f($this$md5Hex, "<this>");
        Object result;
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");

            // DigestUpdater receives (buffer, length) pairs and hashes only the first length
            // bytes.
            q_2.g($this$md5Hex, new DigestUpdater(md));

            // Signum 1 keeps the number non-negative, so there is no minus sign. Leading zero
            // bytes are dropped, so a digest starting with 0x0a yields fewer than 32 hex
            // characters here.
            final String hex = new BigInteger(1, md.digest()).toString(16);
            i_2.e(hex, "BigInteger(1, md.digest()).toString(16)");
            result = k_2.B(32, hex);
        } catch (Throwable e) {
            result = q_2.f(e);
        }

        // An ib.i_2.a_2 result comes only from the catch and maps to null.
        return (String) (result instanceof ib.i_2.a_2 ? null : result);
    }

    private static final class DigestUpdater extends j_2 implements p {
        private final MessageDigest md;

        DigestUpdater(final MessageDigest md) {
            super(2);
            this.md = md;
        }

        @Override
        public Object l(final Object bufferArg, final Object lengthArg) {
            final byte[] buffer = (byte[])bufferArg;
            final int readLen = ((Number)lengthArg).intValue();
            i_2.f(buffer, "buffer");
            // readLen can be smaller than the buffer on the last chunk. Hashing the whole buffer
            // would add stale bytes.
            md.update(buffer, 0, readLen);
            return l_2.a;
        }
    }

    /**
     * Reads the text content of the file, removing the BOM character if present.
     * @return The file content as a string, or null if reading fails.
     */
    public static final String readTextOrNull(final File $this$readTextOrNull) {
        i_2.f($this$readTextOrNull, "<this>");
        InputStreamReader reader;
        try {
            final Charset charset = yb.a_2.a;
            i_2.f(charset, "charset");
            // If the file can't be opened, for example because it is missing, null is returned.
            reader = new InputStreamReader(new FileInputStream($this$readTextOrNull), charset);
        } catch (Exception e) {
            return null;
        }

        String text;
        try {
            // A read error is rethrown and ends in null when it is an Exception. An Error such as
            // OutOfMemoryError propagates.
            text = androidx.databinding.a_2.d(reader);
        } catch (Throwable readError) {
            try {
                h0_2.b(reader, readError);
                throw readError;
            } catch (Exception e) {
                return null;
            }
        }

        try {
            h0_2.b(reader, null);
            return k_2.N(text, '\ufeff');
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes text to the file, returning false if any exception occurs.
     */
    public static final boolean writeTextSafely(final File $this$writeTextSafely, final String txt) {
        i_2.f($this$writeTextSafely, "<this>");
        i_2.f(txt, "txt");
        boolean written = false;
        try {
            // Any Exception yields false. An Error propagates.
            q_2.n($this$writeTextSafely, txt);
            written = true;
        } catch (Exception e) {
        }
        return written;
    }
}
