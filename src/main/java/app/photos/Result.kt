/*
 * A SearchResult variant that wraps the search output as a raw JSON element.
 */
package app.photos

data class Result(val output: kotlinx.serialization.json.JsonElement) : SearchResult()
