/*
 * The result of sending a request, as PingSender reports it.
 */
package unnamed;

public enum RequestStatus {
    SUCCESS, FAILURE
}
