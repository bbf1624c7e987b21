package app.model2

/** The profile's research setting: disabled hides the research prompt. */
data class ResearchSettings(val disabled: Boolean)
