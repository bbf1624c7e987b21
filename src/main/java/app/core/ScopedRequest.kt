/*
 * Pairs a scope string with an optional ApiClient2 callback and holds no logic.
 */
package app.core

import app.model2.ApiClient2

class ScopedRequest(val scope: String, val callback: ApiClient2?)
