/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package app.kompakt.apps.ui;

public interface Actions {}
