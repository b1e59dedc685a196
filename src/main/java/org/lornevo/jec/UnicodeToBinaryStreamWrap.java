/*
 * Reads big-endian two-byte chars from ins and re-encodes them with enc into an in-memory byte
 * array that read then serves. All conversion happens in the constructor, and getLength reports
 * the encoded byte count, which can differ from length.
 */
package org.lornevo.jec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

class UnicodeToBinaryStreamWrap extends InputStream {

	private byte[] b;
	private ByteArrayInputStream bais;

	public UnicodeToBinaryStreamWrap(InputStream ins, int length,
		String enc) throws IOException {

		char[] cs = new char[length / 2];
		int k;
		for ( k = 0; k < cs.length; k++ ) {
			int n;

			n = ins.read();
			if ( n == -1 )
				break;
			// High byte first: 0x00 then 0x41 give 'A'. A pair cut off by end of stream is dropped
			// because k does not advance.
			cs[k] = (char) (n * 256);
			n = ins.read();
			if ( n == -1 )
				break;
			cs[k] += (char) n;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter ow = new OutputStreamWriter(baos, enc);

		ow.write(cs, 0, k);
		ow.flush();

		b = baos.toByteArray();
		bais = new ByteArrayInputStream(b);
	}

	public int getLength() {
		return b.length;
	}
	
	public int read() throws IOException {
		return bais.read();
	}
	
	public void close() throws IOException {
		bais.close();
	}
}
