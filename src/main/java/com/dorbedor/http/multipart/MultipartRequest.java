/*
 * Turns a parse result into request parameters: field parts become strings decoded with the
 * result's charset, other parts stay objects.
 */
package com.dorbedor.http.multipart;

import com.dorbedor.http.HTTPServletRequestWrapper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

@SuppressWarnings({ "unchecked" })
public class MultipartRequest extends HTTPServletRequestWrapper{
	
	// Slots stay aligned with part positions: a null part or a field whose bytes can't be read
	// leaves null at that index, e.g. parts [a, null] give {"a", null}.
	MultipartRequest(HttpServletRequest request, MultipartParseResult result){
		super(request);
		for(String name : result.getNames()){
			Multipart<?>[] ms;
			Object[] os = new Object[(ms = result.getParts(name)).length];
			int i = 0;
			for(Multipart<?> m : ms){
				if(m != null){
					if(m instanceof FieldPart){
						try {
							byte[] bytes = null;
							if((bytes = ((FieldPart)m).element()) != null){
								os[i] = new String(bytes, result.getCharsetEncoding());
							}
						} catch (IOException e) {}
					}else{
						os[i] = m;
					}
				}
				i ++;
			}
			super.setParameterValues(name, os);
		}
	}

}
