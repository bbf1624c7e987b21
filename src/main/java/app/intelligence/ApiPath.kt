/*
 * An ApiFailure subtype holding one path string, which toString prints as Api(path=<path>).
 */
package app.intelligence

data class ApiPath(val path: String) : ApiFailure() {
    override fun toString() = "Api(path=$path)"
}
