/*
 * Logging facade: three methods take message, format and arguments; one takes message and
 * exception.
 */
package com.ixvevio.core.utility;

public interface IIxveVioDebugLoggerFacade {
    void a(String message, String format, Object... args);
    void b(String message, String format, Object... args);
    void c(String message, Exception exception);
    void d(String message, String format, Object... args);
}
