/*
 * Compresses and decompresses data in GZIP format, for byte arrays and for streams. The byte-array
 * forms wrap the input in memory streams and delegate to the stream forms, which copy in 2 KB
 * chunks. Closing the GZIP wrapper also closes the stream it wraps, so after compress the caller's
 * output stream is closed, and after decompress the caller's input stream is closed.
 */
package com.baidu.security.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtils
{

	public GzipUtils()
	{
	}

	public static byte[] compress(byte data[])
		throws IOException
	{
		ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		// The result is read only after the stream form returns, because only then has the GZIP
		// trailer been written.
		compress(bytearrayinputstream, ((OutputStream) (bytearrayoutputstream)));
		byte result[] = bytearrayoutputstream.toByteArray();
		bytearrayoutputstream.flush();
		bytearrayoutputstream.close();
		bytearrayinputstream.close();
		return result;
	}

	public static void compress(InputStream inputstream, OutputStream outputstream)
		throws IOException
	{
		GZIPOutputStream gzipoutputstream = new GZIPOutputStream(outputstream);
		byte buffer[] = new byte[2048];
		do
		{
			int i = inputstream.read(buffer, 0, 2048);
			if (i == -1)
				break;
			gzipoutputstream.write(buffer, 0, i);
		} while (true);
		gzipoutputstream.flush();
		// finish writes the remaining deflated data and the GZIP trailer; output taken before this
		// point would not decode.
		gzipoutputstream.finish();
		gzipoutputstream.close();
	}

	public static byte[] decompress(byte data[])
		throws IOException
	{
		ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		decompress(((InputStream) (bytearrayinputstream)), bytearrayoutputstream);
		byte result[] = bytearrayoutputstream.toByteArray();
		bytearrayoutputstream.flush();
		bytearrayoutputstream.close();
		bytearrayinputstream.close();
		return result;
	}

	public static void decompress(InputStream inputstream, OutputStream outputstream)
		throws IOException
	{
		// The constructor reads the GZIP header at once, so non-GZIP input throws IOException here
		// before anything is written.
		GZIPInputStream gzipinputstream = new GZIPInputStream(inputstream);
		byte buffer[] = new byte[2048];
		do
		{
			int i = gzipinputstream.read(buffer, 0, 2048);
			if (i == -1)
				break;
			outputstream.write(buffer, 0, i);
		} while (true);
		gzipinputstream.close();
	}
}
