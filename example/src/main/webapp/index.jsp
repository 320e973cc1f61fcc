<% response.sendRedirect(request.getContextPath() + "/hello"); %>
