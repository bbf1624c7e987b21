package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException

class SendRequest<T>(
    private val service: ApiClient2,
    private val pathParts: List<String>,
    private val json: kotlinx.serialization.json.JsonElement,
    private val httpMethod: String,
    private val expectedStatus: Int,
    private val responseSerializer: KSerializer<T>
) {
    private var queryParams: Map<String, Any?> = emptyMap()

    suspend fun execute(): T {
        val serviceConfig = service.acquireSession()

        val request = if (pathParts.take(2) == listOf("connectors", "custom")) {
            service.buildRequest(httpMethod, pathParts, json, queryParams)
        } else {
            service.buildRequest(httpMethod, pathParts, json, queryParams)
        }

        // Paths starting with "connectors", "custom" are sent with service.connectorHttpClient as well; every
        // other path goes through execute.
        val serviceContext = if (pathParts.take(2) == listOf("connectors", "custom")) {
            service.executeWith(request, serviceConfig, service.connectorHttpClient)
        } else {
            service.execute(request, serviceConfig)
        }

        return serviceContext.response.use { serviceResponse ->
            if (serviceResponse.code != expectedStatus) {
                throw service.errorFor(serviceResponse)
            }

            val bodyText = serviceResponse.body?.let { body ->
                service.readText(serviceContext, body)
            } ?: throw ApiException("Response has no body")

            // Reached only after the body was read; a status mismatch
            // or missing body throws before this.
            service.releaseSession(serviceConfig)

            val applicationResponse = try {
                // Decodes with JsonHolder2.json; the json given to the constructor is used
                // only for building the request.
                JsonHolder2.json.decodeFromString(responseSerializer, bodyText)
            } catch (jsonError: SerializationException) {
                throw ApiException("Malformed application response")
            }

            // Report the data version header of GET responses to the version callback
            if (httpMethod == "GET") {
                // A header value that is not a whole number, such as "1.5", yields null, so
                // nothing is reported.
                val responseVersion = serviceResponse.header("Impo-Data-Version")
                    ?.let { it.toLongOrNull() }

                if (responseVersion != null) {
                    val cacheKey = CacheKeys.routeKeyForPath(pathParts, queryParams)
                    if (cacheKey != null) {
                        service.onDataVersion?.invoke(cacheKey, responseVersion.toLong())
                    }
                }
            }

            applicationResponse
        }
    }
}
