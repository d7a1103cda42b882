package kr.co.sysavan.sspatcher.db;

import entity.FileDescriptor;

/** DAO of the DownloadedFile table. */
public interface PatcherDao {
    FileDescriptor findByPath(String path);

    void upsert(FileDescriptor file);

    void delete(FileDescriptor file);
}
