package com.dorbedor.http.multipart;

import com.dorbedor.conf.Configuration;
import com.dorbedor.util.FileIM;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * MultipartParser .
 * 
 */
class MultipartParser implements ContentDisposition, MultipartParseResult, MultipartMessages {

	/**
	 * DefaultBufferSize the default buffer Size
	 */
	private int bufferSize = 5 * 1024;

	/**
	 * source the multipart lines are read from
	 */
	private MultipartInputStream inputStream = null;

	/**
	 * Parts 存放数据
	 */
	private List<Multipart> parts = new ArrayList<Multipart>();

	/**
	 * assignedParts 存放数据
	 */
	private List<Multipart> assignedParts = new ArrayList<Multipart>();

	/**
	 * charset used to decode the lines
	 */
	private String charset = Configuration.configure().charset_encoding;

	/**
	 * MultipartParser
	 * 
	 * @param inputStream
	 */
	public MultipartParser(MultipartInputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * MultipartParser
	 * 
	 * @param inputStream
	 * @param charset
	 */
	public MultipartParser(MultipartInputStream inputStream, String charset) {
		this.inputStream = inputStream;
		// A request without a declared encoding keeps the configured charset.
		if (charset != null) this.charset = charset;
	}

	/**
	 * setBufferSize
	 * 
	 * @param bufferSize
	 */
	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/**
	 * assign a Multipart
	 * 
	 * @param multipart
	 */
	public void assign(Multipart multipart) {
		this.assignedParts.add(multipart);
	}

	@Override
	public void parse() throws LimitExceededException, IOException {
		this.parseBody();
	}

	/**
	 * line to String
	 * 
	 * @param byteline
	 * @param start
	 * @param length
	 */
	public String line(byte[] byteline, int start, int length) throws UnsupportedEncodingException {
		return new String(byteline, start, length, this.charset).trim();
	}

	/**
	 * parseBody
	 * 
	 * @throws LimitExceededException
	 * @throws IOException
	 */
	final void parseBody() throws LimitExceededException, IOException {

		List<PartBuffer> localParts = new ArrayList<PartBuffer>(this.parts.size());
		Multipart currentMultipart = null;
		String boundaryString = null;
		String terminatingBoundaryString = null;
		int boundaryLength = 0;

		try {
			int dataBytesRead;
			// Each read returns at most bufferSize bytes, so a longer line arrives over several
			// reads and is matched piece by piece.
			byte[] byteLine = new byte[this.bufferSize];//读取byte最大的字节为this.BufferSize个byte 超过this.BufferSize个byte就被截取
			String line;

			// An empty stream yields no parts and no error.
			if ((dataBytesRead = this.inputStream.readLine(byteLine, 0, this.bufferSize)) == -1) {
				return;
			}

			// The first line is taken as the boundary; trimming drops its line end, and the
			// closing boundary is the same text followed by "--".
			line = this.line(byteLine, 0, dataBytesRead);
			boundaryString = line;
			terminatingBoundaryString = boundaryString + "--";

			// number of trailing line-end bytes that follow the boundary text
			boundaryLength = dataBytesRead - boundaryString.getBytes(charset).length;

			// Each pass starts at a Content-Disposition line and ends after that part's closing
			// boundary.
			while ((dataBytesRead = this.inputStream.readLine(byteLine, 0, this.bufferSize)) != -1) {

				line = this.line(byteLine, 0, dataBytesRead);

				Matcher m;
				String paramName;
				int index;

				// The index is the count of parts with this name already parsed, so repeated names
				// get 0, 1, 2 in arrival order.
				if ((m = ContentDisposition.contentDisposition1.matcher(line)).matches()) {
					// field
					paramName = m.group(1);
					index = this.countPartsNamed(paramName);

					// A field with no assigned part still gets a new FieldPart.
					if ((currentMultipart = this.findRegisteredPart(paramName, index, FieldPart.FIELD_TYPE)) == null) {
						currentMultipart = new FieldPart(paramName, index);
					}

				} else if ((m = ContentDisposition.contentDisposition2.matcher(line)).matches()) {
					// file
					paramName = m.group(1);
					index = this.countPartsNamed(paramName);

					// A file with no assigned part leaves currentMultipart null, so its body is
					// read and dropped. It is never added to parts, so it does not raise the index
					// of later files with the same name.
					if ((currentMultipart = this.findRegisteredPart(paramName, index, FilePart.FILE_TYPE)) != null) {
						currentMultipart.setSrcFilename(FileIM.name(m.group(2)));
					}

				} else {
					// Any other first line aborts the whole parse.
					throw new MultipartException(line);
				}

				// localParts holds only the parts this call created, so the catch block clears
				// just those.
				if (currentMultipart != null) {
					currentMultipart.init();
					this.parts.add(currentMultipart);
					localParts.add(currentMultipart);
				}

				while (true) {

					String header;
					int colonOffset;

					// On the first pass the Content-Disposition line itself is stored as a header.
					// Headers end at the first blank line or at the end of the stream.
					if (currentMultipart != null && (colonOffset = (header = line).indexOf(headerDelimiter)) != -1) {
						currentMultipart.addHeader(header.substring(0, colonOffset),
								header.substring(colonOffset + 1).trim());
					}

					if ((dataBytesRead = this.inputStream.readLine(byteLine, 0, this.bufferSize)) == -1
							|| (line = this.line(byteLine, 0, dataBytesRead)).equals("")) {
						break;
					}
				}

				// A part whose headers run to the end of the stream has no body and is an error.
				if ((dataBytesRead = this.inputStream.readLine(byteLine, 0, this.bufferSize)) == -1) {
					throw new MultipartException(paramName, bundle.getMessage("ERROR_PARSING", "body start",
							paramName));
				}

				line = this.line(byteLine, 0, dataBytesRead);

				// A boundary right after the blank line means an empty body, and nothing is
				// written for this part; its output is closed all the same.
				if (line.equals(boundaryString) || line.equals(terminatingBoundaryString)) {
					if (currentMultipart != null) {
						currentMultipart.close();
						currentMultipart.complete();
					}
					continue;
				}

				// Writing lags one line behind the read, so the line before the boundary can lose
				// the line end that belongs to the delimiter. A read holds at most bufferSize
				// bytes, and one held-back '\r' may precede it.
				byte[] lastBytes = new byte[this.bufferSize + 1];
				int lastBytesRead = dataBytesRead;
				System.arraycopy(byteLine, 0, lastBytes, 0, lastBytesRead);

				long len = 0;
				while ((dataBytesRead = this.inputStream.readLine(byteLine, 0, this.bufferSize)) != -1) {
					line = this.line(byteLine, 0, dataBytesRead);
					if (line.equals(boundaryString) || line.equals(terminatingBoundaryString)) {
						if (currentMultipart != null) {
							// For example, with boundary line "--abc\r\n" (7 bytes read, 5 bytes
							// of text) boundaryLength is 2, and a final data line "xyz\r\n" writes
							// only "xyz".
							len += lastBytesRead - boundaryLength;

							// A limit of 0 means no limit. The check runs before the write, so no
							// bytes past the limit are written.
							if ((currentMultipart.getLimit() != 0) && (len > currentMultipart.getLimit())) {
								throw new LimitExceededException(paramName, currentMultipart.getLimit(),
										bundle.getMessage("ERROR_LIMIT_EXCEEDED", paramName, index,
												currentMultipart.getLimit()));
							}

							currentMultipart.write(lastBytes, 0, lastBytesRead - boundaryLength);
							currentMultipart.setLength(len);
							currentMultipart.flush();
							currentMultipart.close();
							currentMultipart.complete();
							// Clearing it stops the catch block from closing a part that is
							// already complete.
							currentMultipart = null;
						}
						break;
					}

					// A read cut between '\r' and '\n' keeps its '\r' pending, since it may begin
					// the delimiter's line end.
					int held = lastBytes[lastBytesRead - 1] == '\r' ? 1 : 0;
					if (currentMultipart != null) {
						len += lastBytesRead - held;

						if ((currentMultipart.getLimit() != 0) && (len > currentMultipart.getLimit())) {
							throw new LimitExceededException(paramName, currentMultipart.getLimit(),
									bundle.getMessage("ERROR_LIMIT_EXCEEDED", paramName, index,
											currentMultipart.getLimit()));
						}
						currentMultipart.write(lastBytes, 0, lastBytesRead - held);
					}

					// The line just read becomes the pending line for the next pass.
					lastBytes[0] = '\r';
					System.arraycopy(byteLine, 0, lastBytes, held, dataBytesRead);
					lastBytesRead = dataBytesRead + held;

				}
				// A body that runs to the end of the stream never reached its closing boundary.
				if (dataBytesRead == -1) {
					throw new MultipartException(paramName, bundle.getMessage("ERROR_PARSING", "body end",
							paramName));
				}
			}
		} catch (IOException | RuntimeException e) {

			// On failure, a size limit or a parse error included, an unfinished part is closed,
			// every part from this call is cleared, and the original exception is rethrown.
			if (currentMultipart != null) {
				if (!currentMultipart.isComplete()) {
					currentMultipart.flush();
					currentMultipart.close();
				}
			}

			for (PartBuffer localPart : localParts) {
				localPart.clear();
			}

			throw e;
		}
	}

	@Override
	public String[] getNames() {
		// Names come in parse order, and a repeated name appears once per part.
		String[] names = new String[this.parts.size()];
		int index = 0;

		for (Multipart part : this.parts) {
			names[index++] = part.name();
		}
		return names;
	}

	@Override
	public Multipart getPart(String name) {
		// Index 0 is the first part parsed with this name.
		return this.getPart(name, 0);
	}

	@Override
	public Multipart getPart(String name, int index) {
		for (Multipart part : this.parts) {
			if (part.name().equals(name) && part.index() == index) {
				return part;
			}
		}
		// Returns null when no part has that name and index.
		return null;
	}

	@Override
	public Multipart[] getParts(String name) {
		List<Multipart> multipartList = new ArrayList<Multipart>();
		for (Multipart part : this.parts) {
			if (part.name().equals(name)) {
				multipartList.add(part);
			}
		}
		return multipartList.toArray(new Multipart[multipartList.size()]);
	}

	/**
	 * findRegisteredPart 
	 * 
	 * @param name
	 * @param index
	 * @param partType
	 */
	Multipart findRegisteredPart(String name, int index, short partType) throws IOException {
		// Matches on name, index and type, so a file never lands in a field part or the reverse.
		for (Multipart part : this.assignedParts) {
			if (part.name().equals(name) && part.index() == index
					&& (part instanceof FilePart) == (partType == FilePart.FILE_TYPE)) {
				return part;
			}
		}
		return null;
	}

	/**
	 * countPartsNamed 存在类似的key [多有重复的key参数]
	 * 
	 * @param name
	 */
	private int countPartsNamed(String name) {
		// This count doubles as the next index for the name.
		int count = 0;

		for (Multipart part : this.parts) {
			if (name.equals(part.name())) {
				count++;
			}
		}
		return count;
	}

	public String getCharsetEncoding() {
		return this.charset;
	}
}
