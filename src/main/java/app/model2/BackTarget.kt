package app.model2

/** What a page's back button leads to: the sidebar (a top-level page) or the page before. */
enum class BackTarget { Sidebar, Back }
