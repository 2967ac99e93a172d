package com.bumptech.glide

import android.content.Context
import android.net.Uri
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/** Stand-in for Glide's minified context helpers. */
object d_2 {
    /** The colour of that resource id. */
    fun A(context: Context, id: Int) = context.getColor(id)

    /** The font file mapped into a buffer, or null when it can't be opened. */
    fun R(context: Context, uri: Uri): ByteBuffer? = try {
        RandomAccessFile(uri.path, "r").use { it.channel.map(FileChannel.MapMode.READ_ONLY, 0, it.length()) }
    } catch (e: Exception) {
        null
    }

    fun G(context: Context, service: Class<*>): Any? = context.getSystemService(service)
}

/** Stand-in for Glide's font reader: X reads a font file's table count from its header. */
object c_2 {
    fun X(buffer: ByteBuffer) = buffer.getShort(4).toInt() and 0xFFFF
}
