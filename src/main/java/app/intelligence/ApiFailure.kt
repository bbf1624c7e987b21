package app.intelligence

/**
 * Where a pack part is downloaded from: an API path on the service (ApiPath) or a direct URL
 * (DirectSource).
 */
sealed class ApiFailure
