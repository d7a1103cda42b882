/*
 * Stand-in for the web view library's listener type (no registry serves the library in this form).
 */
package listeners;

public interface WarningItem {
}
