/*
 * Stand-in for the maker's native package library (android_npk2, not in this repository): the members
 * that npk/ calls, over a plain container that this stand-in defines (the maker's own encoding is not
 * read). Container: "NPK0", an int entry count, then per entry its name (DataOutput UTF), an int size and
 * the bytes. The keys are accepted and not used. Handles are numbers of this stand-in, 0 meaning failure.
 */
package kr.co.sysavan.android_npk2;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class NPKApi {
    private static final class Entry {
        final String path;
        final long offset;
        final int size;

        Entry(String path, long offset, int size) {
            this.path = path;
            this.offset = offset;
            this.size = size;
        }
    }

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, Map<String, Entry>> packages = new ConcurrentHashMap<>();
    private static final Map<Long, Entry> entities = new ConcurrentHashMap<>();

    private NPKApi() {}

    public static long openNPKPackage(String path, int key1, int key2, int key3, int key4) {
        return openNPKPackageEx(path, key1, key2);
    }

    public static long openNPKPackageEx(String path, int key1, int key2) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (!new String(magic, "US-ASCII").equals("NPK0")) return 0L;
            Map<String, Entry> directory = new HashMap<>();
            long offset = 8;
            for (int i = in.readInt(); i > 0; i--) {
                String name = in.readUTF();
                int size = in.readInt();
                offset += 2 + name.getBytes("UTF-8").length + 4;
                directory.put(name, new Entry(path, offset, size));
                offset += size;
                in.skipNBytes(size);
            }
            long handle = handles.incrementAndGet();
            packages.put(handle, directory);
            return handle;
        } catch (IOException e) {
            return 0L;
        }
    }

    public static void closeNPKPackage(long handle) {
        packages.remove(handle);
    }

    public static long getEntity(long handle, String name) {
        Map<String, Entry> directory = packages.get(handle);
        Entry entry = directory == null ? null : directory.get(name);
        if (entry == null) return 0L;
        long entity = handles.incrementAndGet();
        entities.put(entity, entry);
        return entity;
    }

    public static int getEntitySize(long entity) {
        Entry entry = entities.get(entity);
        return entry == null ? -1 : entry.size;
    }

    /** The whole entry is on disk, so all of it is ready. */
    public static int getEntityReadySize(long entity) {
        return getEntitySize(entity);
    }

    /** Reads up to len bytes of the entry from pos into b at off; the count read, or -1. */
    public static int readEntityEx(long entity, byte[] b, int off, int pos, int len) {
        Entry entry = entities.get(entity);
        if (entry == null || pos < 0 || pos > entry.size) return -1;
        try (RandomAccessFile file = new RandomAccessFile(entry.path, "r")) {
            file.seek(entry.offset + pos);
            int count = Math.min(len, entry.size - pos);
            file.readFully(b, off, count);
            return count;
        } catch (IOException e) {
            return -1;
        }
    }
}
