package app.intelligence

/**
 * Where an ONNX model is loaded from: a file (FileImageSource) or bytes in memory
 * (ByteImageSource).
 */
abstract class ImageSource
