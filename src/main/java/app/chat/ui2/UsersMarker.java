/*
 * Empty interface declaring no methods, so implementing it requires nothing.
 */
package app.chat.ui2;

public interface UsersMarker {}
