package entity

/** A verified downloaded file: a row of the DownloadedFile table (path, size, checksum, created_at). */
data class FileDescriptor(val path: String, val length: Long, val md5: String, val createdAt: Long = System.currentTimeMillis())
