package app.intelligence

/**
 * Facts about the runtime that choose code paths.
 */
internal object Platform {
    /** True on an Android VM, where the Android key store and logging exist. */
    val isAndroid: Boolean
        get() = IS_ANDROID

    /** True on Android with an ARM CPU, where ONNX Runtime's KleidiAI kernels are turned off. */
    val isArmMobile: Boolean
        get() = IS_ANDROID && (System.getProperty("os.arch") ?: "").let { it.startsWith("aarch64") || it.startsWith("arm") }
}
