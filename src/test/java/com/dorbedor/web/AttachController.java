/*
 * Test controller under /attach for multipart uploads bound to UploadForm. check validates the
 * form before it runs and reports the title and the file's name and size, plain binds without
 * validation, and view forwards to a JSP.
 */
package com.dorbedor.web;

import com.dorbedor.bean.BindingException;
import com.dorbedor.bean.ValidateException;
import com.dorbedor.bean.annotations.BeanValidate;
import com.dorbedor.http.multipart.FilePart;
import com.dorbedor.sox.annotations.Controller;
import com.dorbedor.sox.annotations.Form;
import com.dorbedor.sox.annotations.Multipart;
import com.dorbedor.sox.annotations.RequiredTargetAttr;
import com.dorbedor.sox.interceptor.ControllerThrowsAdvice;
import com.dorbedor.sox.viewer.Forward;

@Controller("/attach")
@Form(UploadForm.class)
public class AttachController implements ControllerThrowsAdvice {

	@Multipart
	@RequiredTargetAttr(@BeanValidate(UploadForm.class))
	public String check(UploadForm form) {
		FilePart file = form.getFile();
		return "title=" + form.getTitle() + " file=" + file.getSrcFilename() + ":" + file.length();
	}

	@Multipart
	public String plain(UploadForm form) {
		return "title=" + form.getTitle() + " file=" + form.getFile();
	}

	@Multipart
	public Forward view() {
		return new Forward("/attach.jsp");
	}

	/**
	 * Runs when a method fails; it expects a BindingException caused by a ValidateException and
	 * answers refused, the property name and the error code.
	 */
	public Object afterThrowing(Exception ex) {
		BindingException error = (BindingException) ex;
		return "refused " + error.getPropertyName() + " " + ((ValidateException) error.getCause()).getErrCode();
	}
}
