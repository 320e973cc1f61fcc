<%@ page contentType="text/plain; charset=UTF-8" %>plain page, encoding <%= request.getCharacterEncoding() %>
