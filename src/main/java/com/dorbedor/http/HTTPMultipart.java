/*
 * Sends the form data as a multipart/form-data POST, one part per value. File values are streamed
 * from disk with a content type from MimetypesFileTypeMap; any other value is written as its text
 * in the form's charset. With a listener set, send first adds up the size of the whole body. It
 * then reports the running count of bytes written, together with that total, after every piece.
 * Headers added to the method are copied onto the connection before the boundary's Content-Type is
 * set.
 */
package com.dorbedor.http;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import javax.activation.MimetypesFileTypeMap;

/**
 * 멀티 파트 형식 UPLOAD 기능. key=value 형식으로 전송
 * 
 */
public class HTTPMultipart extends HTTPPost 
{
	// -_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ
	private static byte[] boundaryChars = getAsciiBytes("-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
	
	/**
	 * Size of the buffer each file is read into; every read that fills part of it triggers one
	 * progress report.
	 */
	private static int bufferSize = 1024 * 5;
	
	public static byte[] getAsciiBytes(String data) 
	{
        try 
        {
            return data.getBytes("US-ASCII");
        } 
        catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
    }
	
	/**
	 * 데이터 전송
	 * @throws IOException
	 */ 
	@Override
	public void send() throws IOException
	{
		Random random = new Random();
		
		// The boundary is 30 to 40 characters long, each picked at random from the 64 characters
		// of boundaryChars.
		byte[] boundaryBytes = new byte[random.nextInt(11) + 30];
		
		for (int i = 0; i < boundaryBytes.length; i++)
		{
			boundaryBytes[i] = boundaryChars[random.nextInt(boundaryChars.length)];
		}		
		
		String boundary = new String(boundaryBytes);
		
		BufferedOutputStream out = null;
 
		try
		{
			final String newLine = "\r\n";					
			
			final String hyphen = "--";
			
			long totalSize = 0;
			
			// The total is only needed for progress, so it is summed only with a listener and data
			// present. Each part adds "--" + boundary + CRLF, its headers, a blank line, the
			// content and a closing CRLF. Example with a 30-character boundary, key "a" and value
			// "hi": 34 + 42 + 2 + 2 + 2 = 82 bytes.
			if (listener != null && !data.empty())
			{
				// 크기 계산
				
				for (String key : data.getNames())
				{
					for (Object value : data.get(key))
					{
						totalSize += hyphen.getBytes().length;
						
						totalSize += boundaryBytes.length;
						
						totalSize += newLine.getBytes().length;
						
						if (value instanceof File)
						{
							File file = (File) value;
							
							String contentType = new MimetypesFileTypeMap().getContentType(file);
							
							// Must match the bytes written below exactly, using the same getBytes
							// (field values in the form's charset), or the progress will not end at
							// totalSize.
							totalSize += new StringBuilder().append("Content-Disposition: form-data; name=\"").append(key).append("\"; filename=\"").append(file.getName()).append("\"").append(newLine).toString().getBytes().length;
							
							totalSize += new StringBuilder().append("Content-Type: ").append(contentType).append(newLine).toString().getBytes().length;
							
							totalSize += newLine.getBytes().length;
							
							totalSize += file.length();
							
							totalSize += newLine.getBytes().length;	
						}
						else
						{
							totalSize += new StringBuilder().append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(newLine).toString().getBytes().length;
							
							totalSize += newLine.getBytes().length;
							
							totalSize += value.toString().getBytes(charsetEncoding).length;
							
							totalSize += newLine.getBytes().length;
						}
					}	
				}
			}

			// The closing "--" + boundary + "--" is always counted. With a 30-character boundary
			// it adds 34, so the one-part example above totals 116.
			totalSize += hyphen.getBytes().length;
			
			
			totalSize += boundaryBytes.length;
			
			totalSize += hyphen.getBytes().length;
			
			connection.setRequestMethod(POST);
			
			connection.setDoOutput(true);	
			
			connection.setDoInput(true);
			
			// Chunked streaming sends the body while it is written, without a Content-Length and
			// without holding the whole body in memory.
			connection.setChunkedStreamingMode(1);
			
			for (String key : headers.keySet())
			{
				connection.addRequestProperty(key, headers.get(key));
			}			
			
			// Content-Type
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			
			// HttpURLConnection rejects request properties once connected, so every header must be
			// in place before this call.
			connection.connect();
			
			out = new BufferedOutputStream(connection.getOutputStream());
			
			long requestTransferred = 0;
			
			if (!data.empty())
			{	
				for (String key : data.getNames())
				{
					for (Object value : data.get(key))
					{
						out.write(hyphen.getBytes());
						
						out.write(boundaryBytes);
						
						out.write(newLine.getBytes());
						
						if (listener != null)
						{
							requestTransferred += hyphen.getBytes().length; 
							
							requestTransferred += boundaryBytes.length; 
							
							requestTransferred += newLine.getBytes().length; 
							
							listener.onProgress(requestTransferred, totalSize);							
						}
						
						if (value instanceof File)
						{
							File file = (File) value;
							
							String contentType = new MimetypesFileTypeMap().getContentType(file);
							
							out.write(new StringBuilder().append("Content-Disposition: form-data; name=\"").append(key).append("\"; filename=\"").append(file.getName()).append("\"").append(newLine).toString().getBytes());
							
							out.write(new StringBuilder().append("Content-Type: ").append(contentType).append(newLine).toString().getBytes());
							
							// The empty line ends the part's headers, and the file bytes follow
							// directly.
							out.write(newLine.getBytes());
							
							if (listener != null)
							{
								requestTransferred += new StringBuilder().append("Content-Disposition: form-data; name=\"").append(key).append("\"; filename=\"").append(file.getName()).append("\"").append(newLine).toString().getBytes().length; 
								
								requestTransferred += new StringBuilder().append("Content-Type: ").append(contentType).append(newLine).toString().getBytes().length; 
								
								requestTransferred += newLine.getBytes().length; 
								
								listener.onProgress(requestTransferred, totalSize);								
							}						
							
							FileInputStream fileInput = null;
							
							try
							{ 
								fileInput = new FileInputStream(file);
								
								int read = 0;
								
								byte[] buf = new byte[bufferSize];
								
								// read returns how many bytes this call filled, so only those are
								// written and counted.
								while ((read = fileInput.read(buf)) != -1)
								{ 
									out.write(buf, 0, read);
									
									if (listener != null)
									{
										requestTransferred += read; 
										
										listener.onProgress(requestTransferred, totalSize);
									}
								}
							}
							finally 
							{
								if (fileInput != null) fileInput.close();
							}
							
							out.write(newLine.getBytes());
							
							if (listener != null)
							{
								requestTransferred += newLine.getBytes().length; 						
								
								listener.onProgress(requestTransferred, totalSize);								
							}
						}
						else
						{
							out.write(new StringBuilder().append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(newLine).toString().getBytes());
							
							out.write(newLine.getBytes());
							
							out.write(value.toString().getBytes(charsetEncoding));	
						
							out.write(newLine.getBytes());
							
							if (listener != null)
							{
								requestTransferred += new StringBuilder().append("Content-Disposition: form-data; name=\"").append(key).append("\"").append(newLine).toString().getBytes().length; 
								
								requestTransferred += newLine.getBytes().length; 
								
								requestTransferred += value.toString().getBytes(charsetEncoding).length; 								
								
								requestTransferred += newLine.getBytes().length; 
								
								listener.onProgress(requestTransferred, totalSize);								
							}						
						}	
					}
				}
			}
					
			// The trailing "--" after the last boundary marks the end of the multipart body.
			out.write(hyphen.getBytes());
			
			out.write(boundaryBytes);
			
			out.write(hyphen.getBytes());
			
			if (listener != null)
			{
				requestTransferred += hyphen.getBytes().length; 
				
				requestTransferred += boundaryBytes.length; 
				
				requestTransferred += hyphen.getBytes().length; 
				
				listener.onProgress(requestTransferred, totalSize);
			}					
			
			out.flush();
		}
		finally
		{
			if (out != null) out.close();
		}
	}
}
