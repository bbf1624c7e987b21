package app.intelligence

/** The engine's device services: the photo library ([entryGate]) and the stored opt-in ([preferences]). */
internal class AppServices(val entryGate: MediaStoreAssets, val preferences: OptInWriter)
