/*
 * Throwable holding a numeric code and description, writable only within the module.
 */
package jp.co.bravino.sample.api.service

class ApiError(code: Int, description: String) : Throwable() {
    var code: Int = code
        internal set
    var description: String = description
        internal set
}
