package unnamed;

final class Marker {
}
