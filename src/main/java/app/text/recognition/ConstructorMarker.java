package app.text.recognition;

/**
 * Marker type taken by the package-private constructor of {@link RecognizerOptions}.
 */
final class ConstructorMarker {}
