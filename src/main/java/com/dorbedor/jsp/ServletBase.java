/*
 * Adds nothing, so requests reach HttpServlet's per-method dispatch.
 */
package com.dorbedor.jsp;

public abstract class ServletBase extends ServiceBase {
}
