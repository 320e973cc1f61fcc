/*
 * Storage for one part's data: the multipart parser calls init before writing, then write, flush
 * and close when the part ends, and clear when parsing fails.
 */
package com.dorbedor.http.multipart;

import java.io.IOException;

/**
 * PartBuffer save or cache
 * 
 */

interface PartBuffer<E> {

	public E element() throws IOException;

	public void init() throws IOException;

	public void write(final byte[] b, final int off, final int len) throws IOException;

	public void write(final byte[] b) throws IOException;

	public void flush() throws IOException;

	public void close() throws IOException;

	public void clear() throws IOException;

}
