/*
 * An empty Kotlin class with no properties or members.
 */
package unnamed

class AdConfig
