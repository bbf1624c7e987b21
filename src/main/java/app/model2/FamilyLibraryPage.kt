package app.model2

/** One page of the family library (FamilyApi.fetchLibraryInfo): its photos and whether more were left out. */
data class FamilyLibraryPage(val photos: List<FamilyLibraryPhoto>, val truncated: Boolean)
