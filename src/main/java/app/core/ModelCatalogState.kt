/*
 * UI state for the model catalog, with a busy flag and an optional error.
 */
package app.core

import app.model2.ModelCatalog

data class ModelCatalogState(
    val models: ModelCatalog? = null,
    val busy: Boolean = false,
    val error: String? = null,
)
