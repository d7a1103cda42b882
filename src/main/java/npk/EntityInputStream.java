/*
 * Streams the bytes of one packaged entity whose data may still be arriving, tracking its own
 * position against the size fixed at construction. A read first polls the entity's ready size
 * every 100 ms until data exists past the position, then reads up to 50 times, sleeping 100 ms
 * after each empty result. All native calls lock the entity and then its package, the same order
 * NpkEntity uses, and are skipped once the package is closed. Closing the stream only sets a flag,
 * which the waiting loops check and answer with an IOException.
 */
package npk;

import java.io.IOException;
import java.io.InputStream;

import kr.co.sysavan.android_npk2.NPKApi;

import kotlin.jvm.internal.Intrinsics;

public final class EntityInputStream extends java.io.InputStream {
    public final NpkEntity entityHandle;
    public int position;
    public final int size;
    /**
     * Volatile so a close from another thread is seen by a read that is sleeping in its wait loop.
     */
    public volatile boolean closed;
    /**
     * Only the first byte is used by the single-byte read.
     */
    public final byte[] singleByteBuffer;
    public int available() {
        return this.size - this.position;
    }
    public synchronized void close() {
        this.closed = true;
    }
    public int read() {
        // Masking with 255 returns the byte as 0 to 255 so that a 0xFF byte is not confused with
        // -1 end of stream.
        return this.read(this.singleByteBuffer, 0, 1) == -1?-1:this.singleByteBuffer[0] & 255;
    }
    public int read(byte[] b, int off, int len) {
        try {
            Intrinsics.checkNotNullParameter(b, "b");

            // Standard InputStream argument checks; a zero length returns 0 even at end of stream.
            if (off < 0 || len < 0 || len > b.length - off) {
                throw new IndexOutOfBoundsException();
            } else if (len == 0) {
                return 0;
            } else if (this.position >= this.size) {
                return -1;
            } else {
                // Bytes still wanted within the entity: with size 100, position 90 and len 32 this
                // gives 10.
                int readCnt = Math.min(this.size - this.position, len);
                int entitySize;

                // wait until the entity has data ready beyond the current position
                while (true) {
                    synchronized (this.entityHandle) {
                        NpkPackage npk = this.entityHandle.npkPackage;
                        // Stays -1 when the entity is detached or its package is closed, which
                        // keeps the loop waiting until the closed check throws.
                        entitySize = -1;
                        if (npk != null) {
                            synchronized (npk) {
                                if (!npk.isClosed()) {
                                    entitySize = NPKApi.getEntityReadySize(this.entityHandle.entity);
                                }
                            }
                        }
                    }
                    // Proceeds once the whole entity is ready or at least one byte past the
                    // position is ready.
                    if (entitySize == this.size || this.position < entitySize) {
                        break;
                    }

                    Thread.sleep(100L);
                    if (this.closed || this.entityHandle.isClosed()) {
                        throw new IOException("Stream is closed");
                    }
                }

                // Limits the read to bytes already ready: ready size 50, position 40 and readCnt
                // 32 give 10.
                int availableSize = Math.min(entitySize - this.position, readCnt);
                int readRet;

                // At most 50 attempts with 100 ms sleeps, so a stalled entity fails after about
                // five seconds.
                for (int i = 0; i < 50; ++i) {
                    if (this.closed || this.entityHandle.isClosed()) {
                        throw new IOException("Stream is closed");
                    }

                    int readPos = this.position;
                    synchronized (this.entityHandle) {
                        NpkPackage npk = this.entityHandle.npkPackage;
                        readRet = -1;
                        if (npk != null) {
                            synchronized (npk) {
                                if (!npk.isClosed()) {
                                    // Example: readPos 13 gives misalign 5, so the block starting
                                    // at 8 is read, its last 3 bytes are copied out, and the rest
                                    // is read from the aligned offset 16.
                                    int misalign = readPos % 8;
                                    if (misalign == 0) {
                                        readRet = NPKApi.readEntityEx(this.entityHandle.entity, b, off, readPos, availableSize);
                                    } else {
                                        // an unaligned start is read through the enclosing 8-byte block
                                        byte[] block = new byte[8];
                                        int blockLen = misalign + availableSize;
                                        int blockRead = NPKApi.readEntityEx(this.entityHandle.entity, block, 0,
                                                readPos - misalign, blockLen > 8 ? 8 : blockLen);
                                        // Too few bytes to reach the requested start count as an
                                        // empty read and are retried.
                                        if (blockRead < misalign) {
                                            readRet = 0;
                                        } else {
                                            int headSize = blockRead - misalign;
                                            System.arraycopy(block, misalign, b, off, headSize);
                                            readRet = headSize + NPKApi.readEntityEx(this.entityHandle.entity, b,
                                                    off + headSize, readPos + headSize, availableSize - headSize);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Zero means no data yet and is retried after a pause; a negative value is a
                    // hard failure.
                    if (readRet <= 0) {
                        if (readRet != 0) {
                            throw new IOException("npkEntity.readEx returns -1");
                        }

                        Thread.sleep(100L);
                    } else {
                        // The position advances only by the bytes actually delivered, which may be
                        // fewer than requested.
                        this.position += readRet;
                        return readRet;
                    }
                }

                throw new IOException("npkEntity.readEx failed.");
            }
        } catch (Throwable thrown) {
            // Lets the IOException and the InterruptedException from sleep escape unchanged,
            // though read declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }
    public long skip(long n) {
        if (n <= 0L) {
            return 0L;
        } else {
            // Computed in long so a huge n cannot overflow, then clamped to size: position 90,
            // size 100 and n 20 move to 100 and return 10. Skipping only moves the position and
            // does not wait for data to be ready.
            long next = Math.min((long)this.position + n, (long)this.size);
            long diff = next - (long)this.position;
            this.position = (int)next;
            return diff;
        }
    }
    public EntityInputStream(NpkEntity entityHandle) {
        this.entityHandle = entityHandle;
        // Becomes -1 when the entity is already closed, in which case any read returns -1 at once.
        this.size = this.entityHandle.getEntitySize();
        this.singleByteBuffer = new byte[4];
        this.closed = this.entityHandle.isClosed();
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
